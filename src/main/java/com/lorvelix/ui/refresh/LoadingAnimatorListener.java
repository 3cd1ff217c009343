/*
 * An Animator listener tied to a QDPullToRefreshLayout. It logs the loading view's drawable when
 * an animation starts. When the animation ends, it removes that drawable and clears any view
 * animation, then logs again. Cancel and repeat events are ignored.
 */
package com.lorvelix.ui.refresh;

import android.animation.Animator;

import com.lorvelix.utils.LogUtils;

class LoadingAnimatorListener implements Animator.AnimatorListener {

    final QDPullToRefreshLayout layout;

    LoadingAnimatorListener(QDPullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        LogUtils.log("LoadingView", "onAnimationStart >>> " + layout.loadingView.getDrawable());
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The loading view stays blank until something sets a new drawable.
        layout.loadingView.setImageDrawable(null);
        layout.loadingView.clearAnimation();
        LogUtils.log("LoadingView", "onAnimationEnd >>> " + layout.loadingView.getDrawable());
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }


}
