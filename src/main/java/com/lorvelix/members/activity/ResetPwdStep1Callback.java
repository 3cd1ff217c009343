/*
 * Network callback for the password reset submission that moves both outcomes onto the UI thread.
 * Success runs ResetPwdSuccessTask, and failure runs ResetPwdErrorTask with the message.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.RegStep1ResultData;

class ResetPwdStep1Callback implements NetCallback {

    final ResetPwdActivity activity;


    ResetPwdStep1Callback(ResetPwdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailed(Object obj) {
        handleStep1Error((String) obj);
    }

    @Override
    public void onSuccess(Object obj) {
        // The success payload is cast to RegStep1ResultData, but its contents are not read.
        handleStep1Result((RegStep1ResultData) obj);
    }

    public void handleStep1Result(RegStep1ResultData result) {
        activity.runOnUiThread(new ResetPwdSuccessTask(this));
    }

    public void handleStep1Error(String msg) {
        activity.runOnUiThread(new ResetPwdErrorTask(this, msg));
    }
}
