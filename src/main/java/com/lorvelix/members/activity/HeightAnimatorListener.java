/*
 * Animation update listener that applies each animated integer to the tips view's layout height,
 * so the view grows or shrinks frame by frame.
 */
package com.lorvelix.members.activity;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final LoginActivity activity;

    HeightAnimatorListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        Object obj = animation.getAnimatedValue();
        // A null animated value is skipped and leaves the height unchanged.
        if (obj != null) {
            // The cast assumes the animator produces Integer values; a value of 120 sets the
            // height to 120 pixels.
            int value = ((Integer) obj).intValue();
            ViewGroup.LayoutParams params = activity.tipsView.getLayoutParams();
            params.height = value;
            activity.tipsView.setLayoutParams(params);
        }
    }
}
