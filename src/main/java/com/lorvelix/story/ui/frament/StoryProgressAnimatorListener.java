/*
 * Maps the animator's current value to a percentage on the outer progress bar.
 */
package com.lorvelix.story.ui.frament;

import android.animation.ValueAnimator;

class StoryProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final StoryFinalFragment fragment;
    final int maxProgress;

    StoryProgressAnimatorListener(StoryFinalFragment fragment, int maxProgress) {
        this.fragment = fragment;
        this.maxProgress = maxProgress;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (int) animation.getAnimatedValue();
        // Multiplying before dividing keeps integer precision: value 1500 with maximum 3000 gives
        // 50, and 1499 gives 49.
        fragment.outerProgress.setProgress(progress * 100 / maxProgress);
    }
}
