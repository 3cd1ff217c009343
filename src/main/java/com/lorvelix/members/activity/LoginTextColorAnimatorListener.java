package com.lorvelix.members.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.widget.TextView;

class LoginTextColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final TextView textView;
    final LoginActivity activity;

    LoginTextColorAnimatorListener(LoginActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        Object obj = animation.getAnimatedValue();
        if (obj != null) {
            int value = ((Integer) obj).intValue();
            // One grey level is used for all three channels, so 128 gives mid grey. The value
            // should stay within 0–255.
            textView.setTextColor(Color.rgb(value, value, value));
        }
    }
}
