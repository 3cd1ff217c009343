/*
 * Each frame, shows a percentage eased between BurnDialog's progress and targetProgress in its
 * progress text, reading both fields live.
 */
package com.lorvelix.ui.dialog;

import android.animation.ValueAnimator;

class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final BurnDialog owner;

    AnimationUpdateListener(BurnDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float delta = owner.targetProgress - owner.progress;
        float percent = (Float) animation.getAnimatedValue();
        // The cast truncates toward zero. For example, progress 20, target 60 and fraction 0.5
        // give 20 + 20 = 40%.
        int add = (int) (delta * percent);
        owner.progressView.setText("正在制作..." + (add + owner.progress) + "%");
    }
}
