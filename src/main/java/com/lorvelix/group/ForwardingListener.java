/*
 * Passes a response or an error unchanged to the wrapped listener, and does nothing when that
 * listener is null; LocationEngine.searchNearbyPlaces uses it to wrap its caller's listener.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;

class ForwardingListener implements ResponseCallback {
    final LocationEngine owner;
    final ResponseCallback listener;
    ForwardingListener(LocationEngine owner, ResponseCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResp(Object result) {
        if (listener != null) {
            listener.onResp(result);
        }
    }

    @Override
    public void onError(Object errorMsg) {
        if (listener != null) {
            listener.onError(errorMsg);
        }
    }
}
