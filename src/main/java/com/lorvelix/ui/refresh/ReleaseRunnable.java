/*
 * When run, asks the layout to start its loading animation for the RELEASE_TO_REFRESH state.
 */
package com.lorvelix.ui.refresh;

class ReleaseRunnable implements Runnable {
    final QDPullToRefreshLayout layout;

     ReleaseRunnable(QDPullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {

        layout.startLoadingAnim(QDPullToRefreshLayout.State.RELEASE_TO_REFRESH);
    }
}
