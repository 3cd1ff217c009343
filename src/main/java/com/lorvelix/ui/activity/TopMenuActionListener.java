/*
 * Forwards the FlippingWebView's top-menu open and close requests to
 * QDWebViewActivity.animateTopMenu as true and false. The right toolbar button uses the same call.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.FlippingWebView;

class TopMenuActionListener implements FlippingWebView.TopMenuLayoutAction {

    final QDWebViewActivity activity;

    TopMenuActionListener(QDWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void open() {
        activity.animateTopMenu(true);
    }

    @Override
    public void close() {
        activity.animateTopMenu(false);
    }

}
