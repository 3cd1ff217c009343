/*
 * Turns a Boolean network result into a ResponseCallback outcome, with null as the data on both
 * paths.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.components.common.network.NetCallback;

class StatusResultCallback implements NetCallback {
    final GroupEngine owner;
    final ResponseCallback resp;

    StatusResultCallback(GroupEngine groupEngine, ResponseCallback responseCallback) {
        this.owner = groupEngine;
        this.resp = responseCallback;
    }

    @Override
    public void onFailed(Object value) {
        handleFailure((String) value);
    }

    @Override
    public void onSuccess(Object value) {
        handleResult((Boolean) value);
    }

    public void handleResult(Boolean value) {
        // true calls onResp, while false or null calls onError. A success value that is not a
        // Boolean throws ClassCastException.
        if (value == null || !value.booleanValue()) {
            if (this.resp != null) {
                this.resp.onError(null);
            }
        } else if (this.resp != null) {
            this.resp.onResp(null);
        }
    }

    /**
     * onFailed casts the failure value to String, but this method then discards it.
     */
    public void handleFailure(String value) {
        if (this.resp != null) {
            this.resp.onError(null);
        }
    }
}
