/*
 * Drives tipsView's height from a ValueAnimator, setting each frame's animated value as the layout
 * height in pixels.
 */
package com.lorvelix.members.activity;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * 布局高度动画变换器
 */
class LayoutHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final RegisterInfoActivity activity;

    LayoutHeightAnimatorListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // This cast needs the animator to produce Integer values, so a float animator would fail
        // here.
        int value = (int) animation.getAnimatedValue();
        // 更新布局的高度
        ViewGroup.LayoutParams params = activity.tipsView.getLayoutParams();
        params.height = value;
        // Reassigning the params asks the view to lay out again, which changing the height field
        // alone does not do.
        activity.tipsView.setLayoutParams(params);
    }
}
