/*
 * Routes LoggingInterceptor messages to OkHttp's platform logger at INFO level.
 */
package com.lorvelix.network.http.interceptor;

import okhttp3.internal.platform.Platform;

final class LogPrinter implements LoggingInterceptor.Logger {
    LogPrinter() {
    }

    @Override
    public void onMessage(String message) {
        Platform.get().log(Platform.INFO, message, null);
    }
}
