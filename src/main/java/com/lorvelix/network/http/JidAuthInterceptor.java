/*
 * Application interceptor added by RestClient.createService. When built with withAuth true and a
 * user with a non-empty jid is logged in, it signs the request through RestClient.signRequest;
 * otherwise the request goes out unchanged. Whenever withAuth is true, the response still goes to
 * OkHttpRequestSigner.setTimeOffset, even for unsigned requests.
 */
package com.lorvelix.network.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.lorvelix.auth.OkHttpRequestSigner;
import com.lorvelix.model.UserSession;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.TcLog;

import java.io.IOException;

final class JidAuthInterceptor implements Interceptor {

    final boolean withAuth;

    JidAuthInterceptor(boolean withAuth) {
        this.withAuth = withAuth;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Get the request from the chain.
        Request request;
        Response resp = null;
        // Checked on every request, so a login or logout takes effect on the next call without
        // rebuilding the client.
        boolean login = UserSession.getCurrentUser() != null && !TextUtils.isEmpty(UserSession.getCurrentUser().jid);
        if (withAuth && login) {
            request = RestClient.signRequest(chain.request(), true, null);
        } else {
            request = chain.request();
        }
        try {
            resp = chain.proceed(request);
        } catch (Exception e) {
            LogUtils.logException(e);
            TcLog.log("exception---RestUtility"+e.getMessage());
            throw new IOException("proceed failed !");
        }
        if (withAuth) {
            OkHttpRequestSigner.setTimeOffset(resp);
        }
        return resp;
    }
}
