/*
 * Runs on the UI thread and shows a fixed toast through the holder's context, which must therefore
 * be a QDActivity.
 */
package com.lorvelix.chat.ui.adapter.holder;

import com.lorvelix.ui.activity.QDActivity;

class CancelCollectToast implements Runnable {
    final CancelCollectCallback callback;

    CancelCollectToast(final CancelCollectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((QDActivity) callback.holder.context).showToast("取消收藏成功");
    }
}
