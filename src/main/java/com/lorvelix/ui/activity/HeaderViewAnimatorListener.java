/*
 * Tracks one header show or hide animation on QDWebViewActivity. locked is true while the
 * animation runs. On end, headerVisible takes the target state and the FlippingWebView is told the
 * header's new state.
 */
package com.lorvelix.ui.activity;

import android.animation.Animator;

import com.lorvelix.ui.view.FlippingWebView;

class HeaderViewAnimatorListener implements Animator.AnimatorListener {

    final QDWebViewActivity activity;
    final boolean headerShown;

    HeaderViewAnimatorListener(QDWebViewActivity activity,boolean headerShown) {
        this.activity = activity;
        this.headerShown = headerShown;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        activity.locked = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // WebViewScrollListener reads headerVisible to choose the next direction, so the value
        // flips only once the animation has finished.
        activity.headerVisible = headerShown;
        activity.locked = false;
        ((FlippingWebView) activity.webView).setHeaderViewShowStateFree(headerShown);
    }

    /**
     * Animator.cancel also calls onAnimationEnd, which is where locked is cleared.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
