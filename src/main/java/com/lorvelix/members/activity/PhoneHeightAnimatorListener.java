/*
 * Drives the height of the activity's tips view from a ValueAnimator, using each frame's animated
 * value as the layout height in pixels.
 */
package com.lorvelix.members.activity;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * 布局高度动画变换器
 */
class PhoneHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final RegisterPhoneActivity activity;

    PhoneHeightAnimatorListener(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values for this cast. setLayoutParams afterwards asks
        // the view to lay out with the new height.
        int value = (int) animation.getAnimatedValue();
        // 更新布局的高度
        ViewGroup.LayoutParams params = activity.tips.getLayoutParams();
        params.height = value;
        activity.tips.setLayoutParams(params);
    }
}
