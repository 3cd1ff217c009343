package com.lorvelix.auth;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Signs a request made with HttpURLConnection the way OkHttpRequestSigner signs an okhttp request:
 * the same string to sign from its method, its X-Qudian-* headers and its url. The connection
 * gets the Date header that was signed.
 */
public class RequestSigner {

    public static String signRequest(HttpURLConnection conn, boolean needKeyChain) throws IOException {
        Request.Builder builder = new Request.Builder().url(conn.getURL());
        for (Map.Entry<String, List<String>> header : conn.getRequestProperties().entrySet()) {
            if (header.getKey() != null) {
                for (String value : header.getValue()) {
                    builder.addHeader(header.getKey(), value);
                }
            }
        }
        builder.method(conn.getRequestMethod(), null);
        Object[] signed = OkHttpRequestSigner.signRequest(builder.build(), needKeyChain);
        conn.setRequestProperty("Date", ((Request) signed[0]).header("Date"));
        return (String) signed[1];
    }
}
