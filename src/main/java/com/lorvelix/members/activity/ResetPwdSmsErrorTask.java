/*
 * UI-thread failure step for the SMS code request. It hides the help tip and shows the given
 * message in the error tip instead.
 */
package com.lorvelix.members.activity;

import android.view.View;

class ResetPwdSmsErrorTask implements Runnable {

    final ResetPwdSmsCallback owner;
    final String message;


    ResetPwdSmsErrorTask(ResetPwdSmsCallback callback, String msg) {
        this.owner = callback;
        this.message = msg;
    }


    @Override
    public void run() {
        owner.activity.helpTip.setVisibility(View.GONE);
        owner.activity.errorTip.setVisibility(View.VISIBLE);
        owner.activity.errorTip.setText(message);
    }
}
