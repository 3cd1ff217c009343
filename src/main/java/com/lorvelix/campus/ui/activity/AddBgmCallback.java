package com.lorvelix.campus.ui.activity;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.data.BaseResult;

/**
 * Net callback for adding a BGM. On success, shows success tip
 * and finishes with RESULT_OK; on failure, shows failure tip.
 */
class AddBgmCallback implements NetCallback {

    final BGMEditActivity activity;

    AddBgmCallback(BGMEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(Object error) {
        // Failures must carry a String or null. Any other type throws ClassCastException here.
        onAddFailure((String) error);
    }

    @Override
    public void onSuccess(Object data) {
        // Success data must be a BaseResult or null. Its contents are never read.
        onAddSuccess((BaseResult) data);
    }

    public void onAddSuccess(BaseResult data) {
        activity.runOnUiThread(new AddBgmSuccessRunnable(this));
    }

    public void onAddFailure(String message) {
        activity.runOnUiThread(new AddBgmFailRunnable(this, message));
    }
}
