/*
 * When the first-frame animation ends, hides the fragment's first-frame image, drops its drawable
 * and clears the finished animation, leaving the view with neither image nor animation.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class SnapBaseFragmentAnimationEndListener extends AnimationEndAdapter {
    final SnapBaseFragment fragment;

    SnapBaseFragmentAnimationEndListener(SnapBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.hide(fragment.firstFrame);
        fragment.firstFrame.setImageDrawable(null);
        fragment.firstFrame.clearAnimation();
    }
}
