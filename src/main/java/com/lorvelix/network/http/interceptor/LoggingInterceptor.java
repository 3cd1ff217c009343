package com.lorvelix.network.http.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Hands each request and its response to a Logger, line by line, in the detail of its Level.
 */
public class LoggingInterceptor implements Interceptor {

    public interface Logger {
        void onMessage(String message);
    }

    public enum Level {
        /** Nothing. */
        NONE,
        /** The request and response lines. */
        BASIC,
        /** And the headers. */
        HEADERS,
        /** And the text bodies. */
        BODY
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Logger logger;
    private volatile Level level = Level.NONE;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        RequestBody body = request.body();
        logger.onMessage("--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) {
            logger.onMessage(request.headers().toString());
            if (level == Level.BODY && body != null && isText(body.contentType())) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                logger.onMessage(buffer.readString(UTF8));
            }
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        logger.onMessage("<-- " + response.code() + " " + response.request().url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)");
        if (level != Level.BASIC) {
            logger.onMessage(response.headers().toString());
            if (level == Level.BODY && response.body() != null && isText(response.body().contentType())) {
                logger.onMessage(response.peekBody(Long.MAX_VALUE).string());
            }
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("form-urlencoded"));
    }
}
