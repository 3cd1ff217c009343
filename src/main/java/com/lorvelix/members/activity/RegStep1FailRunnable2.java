package com.lorvelix.members.activity;

class RegStep1FailRunnable2 implements Runnable {
    final String text;
    final RegStep1Callback2 callback;

    RegStep1FailRunnable2(RegStep1Callback2 callback, String text) {
        this.callback = callback;
        this.text = text;
    }

    /**
     * Shows the failure text and re-enables the button so the user can retry.
     */
    public void run() {
        callback.activity.dismissProgressDialog();
        callback.activity.showError(text);
        callback.activity.loginButton.setEnabled(true);
    }
}
