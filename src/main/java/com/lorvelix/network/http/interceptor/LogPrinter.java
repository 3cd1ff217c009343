package com.lorvelix.network.http.interceptor;

import a.a.h;

final class LogPrinter implements HttpRequestExecutor.Logger {
    LogPrinter() {
    }

    @Override
    public void log(String message) {
        h.a().a(message);
    }
}
