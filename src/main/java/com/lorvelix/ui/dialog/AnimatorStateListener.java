/*
 * When a progress animation ends, commits the target as BurnDialog's new base percentage and shows
 * that exact value.
 */
package com.lorvelix.ui.dialog;

import android.animation.Animator;

class AnimatorStateListener implements Animator.AnimatorListener {

    final BurnDialog owner;

    AnimatorStateListener(BurnDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The next animateTo counts up from here, and the exact target replaces any truncated
        // value left by the last frame.
        owner.progress = owner.targetProgress;
        owner.progressView.setText("正在制作..." + owner.progress + "%");
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
