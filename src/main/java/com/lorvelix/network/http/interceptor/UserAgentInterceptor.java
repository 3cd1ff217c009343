/*
 * OkHttp interceptor that sets the User-Agent header on each request passing through it to the
 * string given at construction, replacing any value already present.
 */
package com.lorvelix.network.http.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.lorvelix.utils.LogUtils;

import java.io.IOException;

public class UserAgentInterceptor implements Interceptor {

    private final String userAgent;
    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request requestWithUserAgent = originalRequest;
        Response response;
        try {
            // If building the copy throws, the exception is logged and the original request goes
            // out unchanged.
            requestWithUserAgent = originalRequest.newBuilder()
                    .header("User-Agent", userAgent)
                    .build();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        response = chain.proceed(requestWithUserAgent);
        return response;
    }
}
