/*
 * Network callback for the SMS code request that moves both outcomes onto the UI thread. Success
 * runs ResetPwdSmsSuccessTask, and failure runs ResetPwdSmsErrorTask with the message.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.SMSCodeResponseData;

class ResetPwdSmsCallback implements NetCallback {

    final ResetPwdActivity activity;


    ResetPwdSmsCallback(ResetPwdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailed(Object obj) {
        // The failure payload is cast to String, and the success payload to SMSCodeResponseData,
        // which is not read.
        handleSmsError((String) obj);
    }

    @Override
    public void onSuccess(Object obj) {
        handleSmsResult((SMSCodeResponseData) obj);
    }

    public void handleSmsResult(SMSCodeResponseData result) {
        activity.runOnUiThread(new ResetPwdSmsSuccessTask(this));
    }

    public void handleSmsError(String msg) {
        activity.runOnUiThread(new ResetPwdSmsErrorTask(this, msg));
    }
}
