/*
 * Closes the progress dialog on the UI thread and shows the failure text through showTipMessage.
 */
package com.lorvelix.members.activity;

class RegStep1FailRunnable implements Runnable {
    final String message;
    final RegStep1Callback parent;

    RegStep1FailRunnable(RegStep1Callback regStep1Callback, String str) {
        this.parent = regStep1Callback;
        this.message = str;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
        parent.activity.showTipMessage(this.message);
    }
}
