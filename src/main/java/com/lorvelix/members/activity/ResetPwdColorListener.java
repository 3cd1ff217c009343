/*
 * Animation listener that sets a text view's color to a gray whose three channels all equal the
 * animator's Integer value, so 0 is black and 255 is white.
 */
package com.lorvelix.members.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.widget.TextView;

class ResetPwdColorListener implements ValueAnimator.AnimatorUpdateListener {

    final ResetPwdActivity activity;
    final TextView textView;


    ResetPwdColorListener(ResetPwdActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an Integer-valued animator, such as one from ValueAnimator.ofInt.
        Integer value = (Integer) animation.getAnimatedValue();
        textView.setTextColor(Color.rgb(value, value, value));
    }
}
