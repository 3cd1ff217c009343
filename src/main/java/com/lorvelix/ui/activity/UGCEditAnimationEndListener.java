/*
 * Clears the animation's listener once the animation ends, so this listener is not called again by
 * that animation.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class UGCEditAnimationEndListener extends AnimationEndAdapter {

    final NewUGCEditActivity owner;

    UGCEditAnimationEndListener(NewUGCEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animation.setAnimationListener(null);
    }
}
