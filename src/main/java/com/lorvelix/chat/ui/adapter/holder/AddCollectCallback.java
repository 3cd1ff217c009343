/*
 * When the collect request succeeds, posts a FavoriteToastRunnable to the UI thread of the
 * holder's context, which must be an Activity; onError does nothing.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.app.Activity;

import com.lorvelix.callback.ResponseCallback;

class AddCollectCallback implements ResponseCallback {
    final GifMessageHolder holder;

    AddCollectCallback(final GifMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResp(Object o) {
        ((Activity) holder.context).runOnUiThread(new FavoriteToastRunnable(this));
    }

    @Override
    public void onError(Object o) {
    }
}
