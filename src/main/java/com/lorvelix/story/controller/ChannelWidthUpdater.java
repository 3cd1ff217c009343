/*
 * Grows StoryInfoView's add button during the animation that animateAddButton starts, setting the
 * button's layout width on each frame and requesting a new layout.
 */
package com.lorvelix.story.controller;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;

class ChannelWidthUpdater implements ValueAnimator.AnimatorUpdateListener {

    final StoryInfoView owner;
    final int targetWidth;
    private IntEvaluator evaluator;

    ChannelWidthUpdater(StoryInfoView parent, int targetWidth) {
        owner = parent;
        this.targetWidth = targetWidth;
        evaluator = new IntEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator runs over the integers 1 to 100, so dividing by 100 gives the fraction; at
        // value 50 with a target of 400 px the width becomes 0 + 0.5 × 400 = 200.
        float num = ((Integer) animator.getAnimatedValue()).intValue() / 100.0f;
        owner.addButton.getLayoutParams().width = evaluator.evaluate(num, 0, targetWidth);
        owner.addButton.requestLayout();
    }
}
