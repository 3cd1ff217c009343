/*
 * When the delete request succeeds, posts a CancelCollectToast to the UI thread of the holder's
 * context, which must be an Activity; onError does nothing.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.app.Activity;

import com.lorvelix.callback.ResponseCallback;

class CancelCollectCallback implements ResponseCallback {
    final GifMessageHolder holder;

    CancelCollectCallback(final GifMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResp(Object o) {
        ((Activity) holder.context).runOnUiThread(new CancelCollectToast(this));
    }

    @Override
    public void onError(Object o) {
    }
}
