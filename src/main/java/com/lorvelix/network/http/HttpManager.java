/*
 * Lazily created shared instance of HttpRequestExecutor; getInstance is synchronized, so
 * concurrent first calls still create only one.
 */
package com.lorvelix.network.http;

public class HttpManager extends HttpRequestExecutor {
    private static HttpManager instance;

    private HttpManager() {
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }
}
