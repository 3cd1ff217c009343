/*
 * When run, asks the layout to start its loading animation for the REFRESHING state.
 */
package com.lorvelix.ui.refresh;

class RefreshingRunnable implements Runnable {
    final QDPullToRefreshLayout layout;

    RefreshingRunnable(QDPullToRefreshLayout layout){
        this.layout = layout;
    }

    @Override
    public void run() {

        layout.startLoadingAnim(QDPullToRefreshLayout.State.REFRESHING);
    }
}
