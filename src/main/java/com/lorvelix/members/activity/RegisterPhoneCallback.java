/*
 * Network callback for the phone registration step that moves both outcomes onto the UI thread.
 * Success runs RegisterPhoneSuccessTask, and failure runs RegisterPhoneErrorTask with the message.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.data.BaseResult;

class RegisterPhoneCallback implements NetCallback {

    final RegisterPhoneActivity activity;


    RegisterPhoneCallback(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(Object obj) {
        // Failure payloads are cast to String and success payloads to BaseResult, whose contents
        // are not read.
        handleRegisterError((String) obj);
    }

    @Override
    public void onSuccess(Object obj) {
        handleRegisterResult((BaseResult) obj);
    }

    public void handleRegisterResult(BaseResult result) {
        activity.runOnUiThread(new RegisterPhoneSuccessTask(this));
    }

    public void handleRegisterError(String msg) {
        activity.runOnUiThread(new RegisterPhoneErrorTask(this, msg));
    }
}
