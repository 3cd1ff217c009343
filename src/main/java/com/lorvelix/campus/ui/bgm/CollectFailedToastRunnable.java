/*
 * Shows a fixed toast through the hot adapter's activity; CollectCallback.onCollectFailed posts it
 * to the UI thread.
 */
package com.lorvelix.campus.ui.bgm;

class CollectFailedToastRunnable implements Runnable {
    final CollectCallback callback;

    CollectFailedToastRunnable(CollectCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.adapter.activity.showToast("收藏音乐失败");
    }
}
