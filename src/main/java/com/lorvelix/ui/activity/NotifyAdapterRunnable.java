/*
 * Posted by LoadDraftsTask to refresh the draft adapter after the draft list has been replaced.
 */
package com.lorvelix.ui.activity;

class NotifyAdapterRunnable implements Runnable {

    final LoadDraftsTask task;

    NotifyAdapterRunnable(LoadDraftsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.draftAdapter.notifyDataSetChanged();
    }
}
