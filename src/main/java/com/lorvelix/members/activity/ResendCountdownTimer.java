/*
 * Counts down before the code can be sent again and writes the remaining seconds into the given
 * view. When it finishes, it restores the view's label, makes it clickable and hides the help tip
 * and the other tips.
 */
package com.lorvelix.members.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.campus.R;

class ResendCountdownTimer extends CountDownTimer {
    final RegisterPhoneActivity activity;
    final View v;

    ResendCountdownTimer(RegisterPhoneActivity activity, long millisInFuture, long countDownInterval,View v) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.v = v;
    }

    /**
     * v must be a TextView, because both the tick and the finish cast it. Seconds come from
     * integer division, so 59999 ms shows as 59秒.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        ((TextView) v).setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        ((TextView) v).setText(activity.getString(R.string.reg_re_get_code));
        v.setClickable(true);
        // 停止短信发送倒计时后将现有提示内容隐藏
        activity.helpTip.setVisibility(View.GONE);
        activity.hideTips();
    }
}
