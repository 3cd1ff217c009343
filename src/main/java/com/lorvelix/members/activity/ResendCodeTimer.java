/*
 * Countdown for a verification code button. Each tick shows the whole seconds left. At the end it
 * restores the button's label and clickability, hides the help tip and reverses the activity's
 * animator.
 */
package com.lorvelix.members.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.campus.R;

class ResendCodeTimer extends CountDownTimer {

    final ResetPwdActivity activity;
    final View view;

    ResendCodeTimer(ResetPwdActivity activity, long millisInFuture, long countDownInterval, View view) {
        super(millisInFuture, countDownInterval);

        this.activity = activity;
        this.view = view;
    }


    /**
     * Integer division drops the remainder, so 59500 ms left shows as 59 seconds.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        ((TextView) view).setText(millisUntilFinished / 1000 + "秒后重获");
    }

    @Override
    public void onFinish() {
        ((TextView) view).setText(activity.getString(R.string.reg_get_code));
        // Makes the button usable again after the countdown period.
        view.setClickable(true);
        activity.helpTip.setVisibility(View.GONE);
        activity.reverseAnimator();
    }
}
