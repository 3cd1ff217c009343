/*
 * Shows or hides the action bar from the web view's scroll deltas, ignoring small movements and
 * any request for the state the header already has.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.FlippingWebView;

class WebViewScrollListener implements FlippingWebView.OnScrollChangedCallback {

    final QDWebViewActivity activity;

    WebViewScrollListener(QDWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int x, int y) {

        // Example: y = -25 with the header hidden shows it, and y = 25 with it visible hides it.
        // |y| of 20 or less, or a header already in that state, does nothing.
        if (y < 0 && Math.abs(y) > 20 && !activity.headerVisible) {
            activity.animateActionBar(true);
        } else if (y > 0 && Math.abs(y) > 20 && activity.headerVisible) {
            activity.animateActionBar(false);
        }
    }
}
