/*
 * Relays a favorite request to the UI thread. The response goes with its payload to
 * ImagePagerFavoriteSuccessTask, and an error goes to ImagePagerFavoriteErrorTask. The gif is kept
 * so the success task can write the server id and md5 into it.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.model.gif.QdGif;

class ImagePagerFavoriteCallback implements ResponseCallback {
    final ImagePagerActivity activity;
    final QdGif gif;

    ImagePagerFavoriteCallback(ImagePagerActivity activity, QdGif gif) {
        this.activity = activity;
        this.gif = gif;
    }

    @Override
    public void onResp(Object resp) {
        activity.runOnUiThread(new ImagePagerFavoriteSuccessTask(this, resp));
    }

    @Override
    public void onError(Object error) {
        activity.runOnUiThread(new ImagePagerFavoriteErrorTask(this));
    }
}
