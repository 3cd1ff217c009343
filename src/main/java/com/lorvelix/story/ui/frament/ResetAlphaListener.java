/*
 * BlinkAnimatorListener attaches this to the fragment's looping fade animator. Whenever that
 * animator ends or is cancelled, it sets loadingVideoView's alpha to 0, hiding the view.
 */
package com.lorvelix.story.ui.frament;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetAlphaListener extends AnimatorListenerAdapter {
    final BlinkAnimatorListener outer;

    ResetAlphaListener(BlinkAnimatorListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.fragment.loadingVideoView.setAlpha(0.0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        outer.fragment.loadingVideoView.setAlpha(0.0f);
    }
}
