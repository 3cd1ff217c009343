/*
 * Relays an unfavorite request to the UI thread, running ImagePagerUnfavoriteSuccessTask on a
 * response and ImagePagerUnfavoriteErrorTask on an error; neither payload is passed on.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;

class ImagePagerUnfavoriteCallback implements ResponseCallback {
    final ImagePagerActivity activity;

    ImagePagerUnfavoriteCallback(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object resp) {
        activity.runOnUiThread(new ImagePagerUnfavoriteSuccessTask(this));
    }

    @Override
    public void onError(Object error) {
        activity.runOnUiThread(new ImagePagerUnfavoriteErrorTask(this));
    }
}
