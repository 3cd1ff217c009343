/*
 * Adapts the WeChat union id request to OpenIdCallback for fetchOpenId. A successful response
 * string is passed through as the id, and any failure is passed on as null. LoginCallback treats
 * null as not logged in, so a null or empty response also leads to the login prompt.
 */
package com.lorvelix.ui.dialog;

import com.lorvelix.components.common.network.NetCallback;

class TokenCallback implements NetCallback {

    final BurnDialog owner;
    final BurnDialog.OpenIdCallback callback;

    TokenCallback(BurnDialog dialog, BurnDialog.OpenIdCallback callback) {
        this.owner = dialog;
        this.callback = callback;
    }


    @Override
    public void onFailed(Object error) {
        fail((String) error);
    }

    @Override
    public void onSuccess(Object response) {
        receive((String) response);
    }

    public void receive(String response) {
        callback.receive(response);
    }

    public void fail(String response) {
        callback.receive(null);
    }
}
