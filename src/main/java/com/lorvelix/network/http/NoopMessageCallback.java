/*
 * Logger that drops every message, so the logging interceptor it is given writes nothing.
 */
package com.lorvelix.network.http;

import com.lorvelix.network.http.interceptor.LoggingInterceptor;

final class NoopMessageCallback implements LoggingInterceptor.Logger {
    @Override
    public void onMessage(String message) {
        //Intentionally empty.
    }
}
