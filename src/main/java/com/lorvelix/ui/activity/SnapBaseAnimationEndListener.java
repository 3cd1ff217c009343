/*
 * When the first-frame animation ends, hides the activity's first-frame image, drops its drawable
 * and clears the finished animation, so the view keeps neither image nor animation.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class SnapBaseAnimationEndListener extends AnimationEndAdapter {
    final SnapBaseActivity activity;

    SnapBaseAnimationEndListener(SnapBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.hideView(activity.firstFrame);
        activity.firstFrame.setImageDrawable(null);
        activity.firstFrame.clearAnimation();
    }
}
