package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.RegStep1ResultData;

/**
 * Handles the step-1 response and always posts both outcomes to the UI thread, with no isFinishing
 * check.
 */
class LoginRequestCallback implements NetCallback {
    final LoginActivity activity;

    LoginRequestCallback(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * failMsg must be a String or null. Any other type throws ClassCastException.
     */
    public void onFailed(Object failMsg) {
        onRegStep1Failed((String) failMsg);
    }

    public void onSuccess(Object baseResultData) {
        onRegStep1Success((RegStep1ResultData) baseResultData);
    }

    public void onRegStep1Success(RegStep1ResultData data) {
        activity.runOnUiThread(new LoginSuccessRunnable(this, data));
    }

    public void onRegStep1Failed(String fail) {
        activity.runOnUiThread(new LoginFailRunnable(this, fail));
    }
}
