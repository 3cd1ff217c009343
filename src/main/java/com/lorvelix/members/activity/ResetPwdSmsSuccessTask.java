/*
 * UI-thread success step for the SMS code request. It swaps the error tip for a help tip naming
 * the entered phone number, then locks the code button and starts its countdown.
 */
package com.lorvelix.members.activity;

import android.view.View;

import com.lorvelix.campus.R;

class ResetPwdSmsSuccessTask implements Runnable {

    final ResetPwdSmsCallback owner;


    ResetPwdSmsSuccessTask(ResetPwdSmsCallback callback) {
        this.owner = callback;
    }


    @Override
    public void run() {
        owner.activity.errorTip.setVisibility(View.GONE);
        owner.activity.helpTip.setVisibility(View.VISIBLE);
        owner.activity.helpTip.setText(owner.activity.getString(R.string.reset_pwd_send_sms_tip, owner.activity.phoneEdit.getText().toString()));

        // The button stays unclickable during the countdown, so no second code can be requested.
        owner.activity.getCodeButton.setClickable(false);
        owner.activity.startCountdownFor(owner.activity.getCodeButton);
    }
}
