/*
 * Hides actionBarLayout as soon as a view animation it is attached to starts. It overrides only
 * onAnimationStart from AnimationEndAdapter, so the bar is already gone for the animation's whole
 * run.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class WebViewAnimationListener extends AnimationEndAdapter  {

    final QDWebViewActivity activity;

    WebViewAnimationListener(QDWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.actionBarLayout.setVisibility(View.GONE);
    }
}
