/*
 * When a hide animation ends, this removes one view from the layout and, if a second view was
 * given, shows it and plays the slide-in-from-bottom animation on it. The activity is only used as
 * the context for loading that animation.
 */
package com.lorvelix.chat.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvelix.campus.R;
import com.lorvelix.ui.animation.AnimationEndAdapter;

class AnimationHideShowListener extends AnimationEndAdapter {
    final View hideView, showView;
    final SingleMessageActivity activity;

    AnimationHideShowListener(SingleMessageActivity activity, View hideView, View showView) {
        this.activity = activity;
        this.hideView = hideView;
        this.showView = showView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        hideView.setVisibility(View.GONE);
        // The show animation is loaded even when showView is null; only making it visible and
        // starting the animation depend on the null check.
        Animation showAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        if (showView != null) {
            showView.setVisibility(View.VISIBLE);
            showView.startAnimation(showAnimation);
        }
    }
}
