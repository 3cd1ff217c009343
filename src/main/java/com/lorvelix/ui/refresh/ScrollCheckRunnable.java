/*
 * Uses flags shared with QDPullToRefreshLayout to match refresh completion against the loading
 * animation. If no animation has started, it sets oneShotComplete; if refreshComplete is already
 * set, it clears both flags and resets at once. Otherwise it only clears loadAnimStarted.
 */
package com.lorvelix.ui.refresh;

class ScrollCheckRunnable implements Runnable {

    final QDPullToRefreshLayout layout;

    ScrollCheckRunnable(QDPullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (!layout.loadAnimStarted) {
            layout.oneShotComplete = true;
            if (layout.refreshComplete) {
                layout.oneShotComplete = false;
                layout.refreshComplete = false;
                layout.resetAfterDelay(0L);

            }
        } else {
            layout.loadAnimStarted = false;
        }
    }

}
