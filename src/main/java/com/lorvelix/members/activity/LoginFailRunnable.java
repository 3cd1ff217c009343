package com.lorvelix.members.activity;

class LoginFailRunnable implements Runnable {
    final String text;
    final LoginRequestCallback callback;

    LoginFailRunnable(LoginRequestCallback callback, String text) {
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
