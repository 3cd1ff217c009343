/*
 * Runs on the UI thread after the SMS is sent. It closes the progress dialog and starts the resend
 * countdown.
 */
package com.lorvelix.members.activity;

class SmsSendSuccessRunnable implements Runnable {
    final SmsSendCallback callback;

    SmsSendSuccessRunnable(SmsSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
        // 短信成功发送之后进行重新发送倒计时
        callback.activity.startResendTimer();
    }
}
