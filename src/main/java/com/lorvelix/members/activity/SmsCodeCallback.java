/*
 * A network callback for the code request. Both outcomes are moved onto the UI thread with
 * runOnUiThread. A failure message goes to SmsCodeFailureRunnable, and a success goes to
 * SmsCodeSuccessRunnable after its cksn value is saved in the activity.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.SMSCodeResponseData;

class SmsCodeCallback implements NetCallback {
    final RegisterPhoneActivity activity;

    SmsCodeCallback(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(Object msg) {
        // The failure payload is cast to String, so the network layer must pass a message string.
        showError((String) msg);
    }

    @Override
    public void onSuccess(Object responseData) {
        handleCodeSuccess((SMSCodeResponseData) responseData);
    }

    /**
     * responseData is assigned before the UI runnable is queued, so it is already set when
     * SmsCodeSuccessRunnable runs.
     */
    public void handleCodeSuccess(SMSCodeResponseData data) {
        activity.responseData = data.cksn;
        activity.runOnUiThread(new SmsCodeSuccessRunnable(this));
    }

    public void showError(String message) {
        activity.runOnUiThread(new SmsCodeFailureRunnable(this, message));
    }
}
