/*
 * Timeout timer for the find-schoolmate screen. Ticks do nothing. When time runs out it closes the
 * progress dialog, opens MainActivity and finishes the current screen.
 */
package com.lorvelix.members.activity;

import android.content.Intent;
import android.os.CountDownTimer;

import com.lorvelix.campus.R;
import com.lorvelix.ui.activity.MainActivity;

class FindSchoolMateCountdownTimer extends CountDownTimer {

    final FindSchoolMateActivity activity;


    FindSchoolMateCountdownTimer(FindSchoolMateActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.activity = activity;
    }


    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
        // Called right after startActivity and finish so these enter and exit animations apply to
        // this screen switch.
        activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
    }
}
