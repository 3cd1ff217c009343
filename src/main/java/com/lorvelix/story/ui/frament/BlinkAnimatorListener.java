/*
 * When an animation ends, this starts a looping fade on the fragment's loadingVideoView and shows
 * the parent of outerProgress. The fade animator is built once and kept in fragment.fadeAnimator.
 * On later ends it is reused: ended, set to alpha 0 and started again. A cancel sets the view's
 * alpha to 0.
 */
package com.lorvelix.story.ui.frament;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class BlinkAnimatorListener extends AnimatorListenerAdapter {
    final StoryFinalFragment fragment;

    BlinkAnimatorListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.fadeAnimator == null) {
            // Built lazily. Alpha goes from 0.4 to 0.9 over 1000 ms, then reverses, forever, so
            // one bright-dim cycle takes 2000 ms.
            fragment.fadeAnimator = ObjectAnimator.ofFloat(fragment.loadingVideoView, "alpha", 0.4f, 0.9f);
            fragment.fadeAnimator.setDuration(1000);
            fragment.fadeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            fragment.fadeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            fragment.fadeAnimator.start();
            fragment.fadeAnimator.addListener(new ResetAlphaListener(this));
        }
        fragment.show((View) fragment.outerProgress.getParent());
        fragment.fadeAnimator.end();
        fragment.loadingVideoView.setAlpha(0.0f);
        fragment.fadeAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        fragment.loadingVideoView.setAlpha(0.0f);
    }
}
