/*
 * Applies each animated value as a gray text color to one TextView on the phone registration
 * screen.
 */
package com.lorvelix.members.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.widget.TextView;

/**
 * 文字颜色动画变换器
 */
class PhoneColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final RegisterPhoneActivity activity;
    final TextView view;

    PhoneColorAnimatorListener(RegisterPhoneActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // One value feeds all three channels, so 0 gives black and 255 gives white. The animator
        // must produce Integer values for this cast.
        int c = (Integer) animation.getAnimatedValue();
        view.setTextColor(
                Color.rgb(c, c, c)
        );
    }
}
