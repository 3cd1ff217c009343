/*
 * Adapts a NetCallback whose success value is a Boolean to a ResponseCallback, and passes null as
 * the data on both paths.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.components.common.network.NetCallback;

class BooleanResultCallback implements NetCallback {
    final GroupEngine owner;
    final ResponseCallback resp;

    BooleanResultCallback(GroupEngine groupEngine, ResponseCallback responseCallback) {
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
        // Only Boolean.TRUE reaches onResp, while false or null becomes onError. A success value
        // that is not a Boolean throws ClassCastException in onSuccess.
        if (value == null || !value.booleanValue()) {
            if (this.resp != null) {
                this.resp.onError(null);
            }
        } else if (this.resp != null) {
            this.resp.onResp(null);
        }
    }

    /**
     * The failure text is dropped, so resp always receives null.
     */
    public void handleFailure(String value) {
        if (this.resp != null) {
            this.resp.onError(null);
        }
    }
}
