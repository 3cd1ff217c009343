/*
 * UI-thread failure step for the password reset request. It closes the progress dialog, hides the
 * help tip and shows the server message in the error tip instead.
 */
package com.lorvelix.members.activity;

import android.view.View;

class ResetPwdErrorTask implements Runnable {

    final ResetPwdStep1Callback owner;
    final String message;


    ResetPwdErrorTask(ResetPwdStep1Callback callback, String message) {
        this.owner = callback;
        this.message = message;
    }


    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.helpTip.setVisibility(View.GONE);
        owner.activity.errorTip.setVisibility(View.VISIBLE);
        owner.activity.errorTip.setText(message);
    }
}
