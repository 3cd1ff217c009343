/*
 * Runs on the UI thread after a failed code request. It closes the progress dialog, re-enables the
 * get-code button and shows the error message.
 */
package com.lorvelix.members.activity;

class SmsCodeFailureRunnable implements Runnable {
    final SmsCodeCallback callback;
    final String message;

    SmsCodeFailureRunnable(SmsCodeCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
        callback.activity.getCodeButton.setEnabled(true);
        callback.activity.showError(message);
    }
}
