/*
 * UI-thread success step for the password reset. It closes the dialog, opens
 * ResetPwdSuccessActivity with a slide transition and finishes the reset screen, so Back does not
 * return to it.
 */
package com.lorvelix.members.activity;

import android.content.Intent;

import com.lorvelix.campus.R;

class ResetPwdSuccessTask implements Runnable {

    final ResetPwdStep1Callback owner;


    ResetPwdSuccessTask(ResetPwdStep1Callback callback) {
        this.owner = callback;
    }


    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        Intent intent = new Intent(owner.activity, ResetPwdSuccessActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.finish();
        owner.activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
    }
}
