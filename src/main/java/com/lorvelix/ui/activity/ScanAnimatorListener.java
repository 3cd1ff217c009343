package com.lorvelix.ui.activity;

import android.animation.Animator;

/**
 * Each pass of the scan line asks the camera for another frame to decode, unless a decode is
 * still running.
 */
class ScanAnimatorListener implements Animator.AnimatorListener {
    final ScanQrCodeActivity activity;

    ScanAnimatorListener(ScanQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        if (!activity.isDecoding && !activity.isFinishing()) {
            activity.doScan();
        }
    }
}
