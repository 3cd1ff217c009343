/*
 * A network callback for sending the SMS. Both outcomes are moved onto the UI thread with
 * runOnUiThread. A success ignores the response data and starts the resend countdown through
 * SmsSendSuccessRunnable, and a failure passes its message to SmsSendFailureRunnable.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.SMSCodeResponseData;

class SmsSendCallback implements NetCallback {
    final RegisterPhoneActivity activity;

    SmsSendCallback(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(Object msg) {
        // The failure payload is cast to String.
        showError((String) msg);
    }

    @Override
    public void onSuccess(Object responseData) {
        handleSendSuccess((SMSCodeResponseData) responseData);
    }

    public void handleSendSuccess(SMSCodeResponseData data) {
        activity.runOnUiThread(new SmsSendSuccessRunnable(this));
    }

    public void showError(String message) {
        activity.runOnUiThread(new SmsSendFailureRunnable(this, message));
    }
}
