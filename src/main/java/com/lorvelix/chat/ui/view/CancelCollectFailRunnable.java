/*
 * Handles a failed uncollect by showing a short toast in the GifStubView's context. The icons and
 * the gif list stay as they were.
 */
package com.lorvelix.chat.ui.view;

import android.widget.Toast;

class CancelCollectFailRunnable implements Runnable {

    final CancelCollectCallback parent;

    CancelCollectFailRunnable(CancelCollectCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Toast.makeText(parent.parent.owner.getContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
    }

}
