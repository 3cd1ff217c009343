/*
 * Creates progress-reporting pieces. newProgressBody wraps an upload body. newProgressClient
 * builds a client from RestClient's builder that follows redirects and wraps each response body to
 * report download progress.
 */
package com.lorvelix.network.http.progress;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.network.http.RestClient;

public class RequestProgressFactory {
    public static ProgressRequestBody newProgressBody(RequestBody requestBody, ProgressListener progressListener){
        return new ProgressRequestBody(requestBody, progressListener);
    }

    public static OkHttpClient newProgressClient(ProgressListener listener){
        OkHttpClient.Builder builder = RestClient.newClientBuilder(-1L);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        builder.addInterceptor(new ProgressInterceptor(listener));
        return builder.build();
    }
}
