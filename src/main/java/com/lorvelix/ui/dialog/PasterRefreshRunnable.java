/*
 * Notifies the picker's adapter that pasterList changed. It runs on the UI thread because
 * PasterRefreshCallable posts it to the grid.
 */
package com.lorvelix.ui.dialog;

class PasterRefreshRunnable implements Runnable {
    final PasterRefreshCallable refreshTask;

    PasterRefreshRunnable(PasterRefreshCallable refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void run() {
        refreshTask.dialog.adapter.notifyDataSetChanged();
    }
}
