/*
 * Runnable that, when run, calls changeState(1) on the SyPullToRefreshLayout passed at
 * construction.
 */
package com.lorvelix.ui.refresh;

class StartRefreshRunnable implements Runnable{
    final SyPullToRefreshLayout view;

    StartRefreshRunnable(SyPullToRefreshLayout view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.changeState(1);
    }
}
