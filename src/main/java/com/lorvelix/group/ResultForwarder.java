/*
 * Hides the result from the wrapped listener: a response becomes onResp(null) and an error becomes
 * onError(null), and nothing is sent when that listener is null; FileManager.downloadMomentPic
 * uses it.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;

class ResultForwarder implements ResponseCallback {
    final FileManager owner;

    final ResponseCallback listener;

    ResultForwarder(FileManager owner, ResponseCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResp(Object data) {
        if (listener != null) {
            listener.onResp(null);
        }
    }

    @Override
    public void onError(Object errorData) {
        if (listener != null) {
            listener.onError(null);
        }
    }
}
