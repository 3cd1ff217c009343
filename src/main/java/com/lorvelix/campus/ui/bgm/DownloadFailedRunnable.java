/*
 * Returns the row to idle, redraws it and shows a fixed retry toast. The adapter's selection is
 * left as it was.
 */
package com.lorvelix.campus.ui.bgm;

class DownloadFailedRunnable implements Runnable {
    final DownloadCallback callback;

    DownloadFailedRunnable(DownloadCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.modal.state = 0;
        this.callback.adapter.notifyItemChanged(this.callback.position);
        this.callback.adapter.activity.showToast("下载失败,请重试");
    }
}
