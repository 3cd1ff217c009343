/*
 * Adapts a network reply to a ResponseCallback for a group action: a Boolean true result becomes
 * onResp(null), while false, null or any failure becomes onError(null), so the caller learns only
 * success or failure.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.components.common.network.NetCallback;

class GroupActionCallback implements NetCallback {
    final GroupEngine manager;
    final ResponseCallback callback;

    GroupActionCallback(GroupEngine manager, ResponseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailed(Object failed) {
        // The failure value is cast to String and then dropped; a non-String value would throw
        // ClassCastException here.
        handleFailure((String) failed);
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((Boolean) result);
    }

    public void handleResult(Boolean result) {
        if (result == null || !result) {
            if (callback != null) {
                callback.onError(null);
            }
        } else {
            if (callback != null) {
                callback.onResp(null);
            }
        }
    }

    public void handleFailure(String failed) {
        if (callback != null) {
            callback.onError(null);
        }
    }
}
