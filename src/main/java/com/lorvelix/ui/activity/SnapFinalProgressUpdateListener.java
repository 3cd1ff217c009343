/*
 * Turns each animated integer tick into a percentage on the outer progress bar, offset by the
 * whole steps that have already passed.
 */
package com.lorvelix.ui.activity;

import android.animation.ValueAnimator;

class SnapFinalProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SnapFinalActivity activity;
    final int total;
    final int step;

    SnapFinalProgressUpdateListener(SnapFinalActivity activity, int total, int step) {
        this.activity = activity;
        this.total = total;
        this.step = step;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        // Example: total 300, step 2 and ticksPerSecond 100 with value 50 give 50+300-200 = 150,
        // so progress is 150*100/300 = 50, with integer division truncating.
        int continueValue = value + total - step * activity.ticksPerSecond;
        activity.outerProgress.setProgress(continueValue * 100 / total);
    }
}
