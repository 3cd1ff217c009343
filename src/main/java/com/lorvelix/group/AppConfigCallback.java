/*
 * Turns the outcome of a request into ResponseCallback calls: success passes on the request's
 * response data string, and an error passes on the request's error message. A null callback is
 * allowed, and both outcomes are then dropped.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.network.http.data.BaseRequest;

class AppConfigCallback implements RequestCallback {
    final AppConfigLoader loader;
    final ResponseCallback callback;

    AppConfigCallback(AppConfigLoader loader, ResponseCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onRequestError(BaseRequest baseRequest) {
        if (callback != null) {
            callback.onError(baseRequest.getErrorMsg());
        }
    }

    @Override
    public void onRequestDone(BaseRequest baseRequest) {
        if (callback != null) {
            String json = baseRequest.getResponseData();
            callback.onResp(json);
        }
    }
}
