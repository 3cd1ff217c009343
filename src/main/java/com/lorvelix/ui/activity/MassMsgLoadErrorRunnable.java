package com.lorvelix.ui.activity;

class MassMsgLoadErrorRunnable implements Runnable {

    final MassMsgLoadCallback callback;

    MassMsgLoadErrorRunnable(MassMsgLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // A failure only shows a toast. loading and count stay as they were.
        callback.task.activity.showToast("加载失败");
    }
}
