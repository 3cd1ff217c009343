/*
 * Runs on the UI thread after a failed SMS send. It closes the progress dialog and shows the error
 * message, leaving the buttons unchanged.
 */
package com.lorvelix.members.activity;

class SmsSendFailureRunnable implements Runnable {
    final SmsSendCallback callback;
    final String message;

    SmsSendFailureRunnable(SmsSendCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
        callback.activity.showError(message);
    }
}
