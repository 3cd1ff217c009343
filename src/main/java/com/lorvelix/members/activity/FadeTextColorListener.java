/*
 * Animation listener that sets a text view's color to a gray whose red, green and blue all equal
 * the animator's current value, so 128 gives rgb(128,128,128).
 */
package com.lorvelix.members.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.widget.TextView;

class FadeTextColorListener implements ValueAnimator.AnimatorUpdateListener {

    final RegisterSuccessActivity activity;
    final TextView textView;


    FadeTextColorListener(RegisterSuccessActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, such as one from ValueAnimator.ofInt.
        Integer value = (Integer) animation.getAnimatedValue();
        textView.setTextColor(Color.rgb(value, value, value));
    }
}
