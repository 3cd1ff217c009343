/*
 * Wraps each response body in a ProgressResponseBody after the chain proceeds. Download progress
 * is therefore reported as the caller reads the body, not while the interceptor runs.
 */
package com.lorvelix.network.http.progress;

import okhttp3.Interceptor;
import okhttp3.Response;

import com.lorvelix.callback.ProgressListener;

import java.io.IOException;

final class ProgressInterceptor implements Interceptor{
    final ProgressListener listener;
    ProgressInterceptor(ProgressListener listener){
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originResponse = chain.proceed(chain.request());
        return originResponse.newBuilder().body(new ProgressResponseBody(originResponse.body(), listener)).build();
    }
}
