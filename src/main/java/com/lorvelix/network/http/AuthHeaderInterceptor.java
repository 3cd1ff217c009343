/*
 * Application interceptor that signs every outgoing request through RestClient.signRequest,
 * whether or not a user is logged in. It then sends the request on and passes each response to
 * OkHttpRequestSigner.setTimeOffset; RestClient.newClient installs it when auth headers are
 * requested.
 */
package com.lorvelix.network.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.lorvelix.auth.OkHttpRequestSigner;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.TcLog;

import java.io.IOException;

final class AuthHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Get the request from the chain.
        Request request = RestClient.signRequest(chain.request(), true, null);
        Response resp;
        try {
            resp = chain.proceed(request);
        } catch (Exception exception){
            LogUtils.logException(exception);
            TcLog.log("exception---RestUtility"+exception.getMessage());
            // The original exception is logged but not chained, so callers see only this fixed
            // message.
            throw new IOException("proceed failed !");
        }
        OkHttpRequestSigner.setTimeOffset(resp);
        return resp;
    }
}
