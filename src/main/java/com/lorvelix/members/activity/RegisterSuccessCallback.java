/*
 * Network callback for submitting the invite code that moves both outcomes onto the UI thread.
 * Success runs RegisterSuccessTask, and failure runs RegisterSuccessErrorTask.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.data.BaseResult;

class RegisterSuccessCallback implements NetCallback {

    final RegisterSuccessActivity activity;


    RegisterSuccessCallback(RegisterSuccessActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailed(Object obj) {
        handleInviteError((String) obj);
    }

    @Override
    public void onSuccess(Object obj) {
        handleInviteResult((BaseResult) obj);
    }

    public void handleInviteResult(BaseResult result) {
        activity.runOnUiThread(new RegisterSuccessTask(this));
    }

    public void handleInviteError(String msg) {
        // The failure message is not passed on, because the error task shows its own fixed toast.
        activity.runOnUiThread(new RegisterSuccessErrorTask(this));
    }
}
