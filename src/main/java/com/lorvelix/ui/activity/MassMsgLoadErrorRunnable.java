package com.lorvelix.ui.activity;

class MassMsgLoadErrorRunnable implements Runnable {

    final MassMsgLoadCallback callback;

    MassMsgLoadErrorRunnable(MassMsgLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // A failure shows a toast and lets the next scroll ask again; count stays as it was.
        callback.task.activity.loading = false;
        callback.task.activity.showToast("加载失败");
    }
}
