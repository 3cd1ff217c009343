package com.lorvelix.ui.fragment;

import android.animation.Animator;

class BuddyAnimationListener implements Animator.AnimatorListener {
    final BuddyFragment fragment;

    BuddyAnimationListener(BuddyFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onAnimationStart(Animator animation) {
    }

    @Override public void onAnimationEnd(Animator animation) {
        // The fragment starts listening for content layout changes only 500 ms after the animation
        // ends.
        this.fragment.searchContainer.postDelayed(new DelayedLayoutListenerRegistrar(this), 500);

        // This clears every listener on heightAnimator, not only this one.
        fragment.heightAnimator.removeAllListeners();
    }

    @Override public void onAnimationCancel(Animator animation) {
    }

    @Override public void onAnimationRepeat(Animator animation) {
    }
}
