/*
 * Adapts a callback so that any success hands the listener the fixed result string given at
 * construction, ignoring the actual response. Any error reaches the listener as onError with null,
 * and a null listener makes both calls no-ops.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;

class ForwardResultCallback implements ResponseCallback {

    final BuddyManager owner;
    final ResponseCallback listener;
    final String result;

    ForwardResultCallback(BuddyManager owner, ResponseCallback listener, String result) {
        this.owner = owner;
        this.listener = listener;
        this.result = result;
    }

    public void onResp(Object response) {
        if (this.listener != null) {
            this.listener.onResp(this.result);
        }

    }

    public void onError(Object error) {
        if (this.listener != null) {
            this.listener.onError(null);
        }

    }
}
