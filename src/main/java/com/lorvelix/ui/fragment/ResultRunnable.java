/*
 * Delivers a finished video path by calling setLoading(false) first. A non-empty path opens the
 * editor and stores DelayedPlayRunnable as pendingAction. A null or empty path only shows a short
 * failure toast and sets no pendingAction.
 */
package com.lorvelix.ui.fragment;

import android.text.TextUtils;
import android.widget.Toast;

class ResultRunnable implements Runnable {
    final DelayedResultCallback callback;
    final String path;

    ResultRunnable(DelayedResultCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        this.callback.fragment.setLoading(false);
        if (!TextUtils.isEmpty(this.path)) {
            this.callback.fragment.openEditor((byte) 1, this.path);
            this.callback.fragment.pendingAction = new DelayedPlayRunnable(this);
            return;
        }
        Toast.makeText(this.callback.fragment.getContext(), "生成视频失败", Toast.LENGTH_SHORT).show();
    }
}
