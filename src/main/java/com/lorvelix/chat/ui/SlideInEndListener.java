package com.lorvelix.chat.ui;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

/**
 * Once newMsgTip has slid back in, the next step of the chain runs; a null callback ends it.
 */
class SlideInEndListener extends AnimationEndAdapter {

    final SlideAnimationListener parent;

    SlideInEndListener(SlideAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (parent.callback != null) {
            parent.callback.onAnimationEnd();
        }
    }
}
