package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.CampusListResultData;

/**
 * 获得学校列表回调
 */
class NearbyCampusCallback implements NetCallback {
    final RegisterInfoActivity activity;

    NearbyCampusCallback(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * msg must be a String, or the cast throws ClassCastException.
     */
    @Override
    public void onFailed(Object msg) {
        showError((String) msg);
    }

    @Override
    public void onSuccess(Object responseData) {
        showCampusList((CampusListResultData) responseData);
    }

    /**
     * Both results are posted to the UI thread because the runnables change views and adapter
     * data.
     */
    public void showCampusList(CampusListResultData result) {
        activity.runOnUiThread(new NearbyCampusSuccessRunnable(this, result));
    }

    public void showError(String message) {
        activity.runOnUiThread(new NearbyCampusFailureRunnable(this, message));
    }
}
