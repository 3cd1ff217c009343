/*
 * Posted to the toolbar after a WebView load error. When it runs, it makes the activity's toolbar
 * visible through ViewUtils.show.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.tools.ViewUtils;

class HideLoadingRunnable implements Runnable {
    final BaseWebViewClient owner;

    HideLoadingRunnable(BaseWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewUtils.show(owner.activity.toolbar);
    }
}
