/*
 * Runnable that, when run, calls changeState(2) on the SyPullToRefreshLayout passed at
 * construction.
 */
package com.lorvelix.ui.refresh;

class LoadMoreRunnable implements Runnable{
    final SyPullToRefreshLayout view;

    LoadMoreRunnable( SyPullToRefreshLayout view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.changeState(2);
    }
}
