/*
 * Counts down the call notice on the phone registration screen. Each tick rewrites helpTip with
 * the remaining seconds. On finish the notice and tips are hidden, and the get-code button is
 * shown again, made clickable and relabelled.
 */
package com.lorvelix.members.activity;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.lorvelix.campus.R;

class CallCountdownTimer extends CountDownTimer {
    final RegisterPhoneActivity activity;

    CallCountdownTimer(RegisterPhoneActivity activity,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Remaining milliseconds become whole seconds by integer division, so 4999 shows as 4.
        SpannableString ss = new SpannableString(activity.getString(R.string.calling_to_you,millisUntilFinished / 1000));
        // The color span runs from index 19 to the end of the formatted text, so that text must be
        // at least 19 characters long.
        ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_fc5455)),
                19,
                ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.helpTip.setText(ss);
    }

    @Override
    public void onFinish() {
        // 呼叫说明展示结束
        activity.helpTip.setVisibility(View.GONE);
        // 错误信息也应当被隐藏
        activity.hideTips();
        // 操作内容复原
        activity.getCodeDivider.setVisibility(View.VISIBLE);
        activity.getCodeButton.setVisibility(View.VISIBLE);
        activity.getCodeButton.setClickable(true);
        activity.getCodeButton.setText(activity.getString(R.string.reg_re_get_code));
    }
}
