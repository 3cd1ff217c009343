/*
 * Relays the outcome of a collect request to the main thread, each path carrying the raw payload.
 * A response goes through ThreadUtils.postOnMain to ImagePagerCollectSuccessTask, and an error
 * goes through runOnUiThread to ImagePagerCollectErrorTask.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

class ImagePagerCollectCallback implements ResponseCallback {
    final ImagePagerActivity activity;

    ImagePagerCollectCallback(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object resp) {
        ThreadUtils.postOnMain(new ImagePagerCollectSuccessTask(this, resp));
    }

    @Override
    public void onError(Object error) {
        activity.runOnUiThread(new ImagePagerCollectErrorTask(this, error));
    }
}
