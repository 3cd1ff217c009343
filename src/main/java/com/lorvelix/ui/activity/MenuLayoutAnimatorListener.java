/*
 * Tracks one top-menu show or hide animation on QDWebViewActivity. animating is true while the
 * animation runs. On end, hideOnScroll takes the target state and the FlippingWebView gets the
 * menu's new state.
 */
package com.lorvelix.ui.activity;

import android.animation.Animator;

import com.lorvelix.ui.view.FlippingWebView;

class MenuLayoutAnimatorListener implements Animator.AnimatorListener {

    final QDWebViewActivity activity;
    final boolean menuShown;

    MenuLayoutAnimatorListener(QDWebViewActivity activity, boolean menuShown) {
        this.activity = activity;
        this.menuShown = menuShown;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        activity.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.animating = false;
        // WebViewClickListener toggles the menu with !hideOnScroll, so this value decides whether
        // the next right-button tap opens or closes the menu.
        activity.hideOnScroll = menuShown;
        ((FlippingWebView)activity.webView).setMenuLayoutShowState(menuShown);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
