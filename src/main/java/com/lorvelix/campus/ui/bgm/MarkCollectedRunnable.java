/*
 * Sets isCollect to 1 and redraws the row; on that bind the add button becomes disabled.
 */
package com.lorvelix.campus.ui.bgm;

class MarkCollectedRunnable implements Runnable {
    final CollectCallback callback;

    MarkCollectedRunnable(CollectCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.modal.isCollect = 1;
        this.callback.adapter.notifyItemChanged(this.callback.position);
    }
}
