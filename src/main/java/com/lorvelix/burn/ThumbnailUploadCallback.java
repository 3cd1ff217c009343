/*
 * Ends a ThumbnailUploadTask when its upload answers. A response completes the task successfully,
 * and an error fails it with a fixed message. The response object is never read.
 */
package com.lorvelix.burn;

import android.util.Log;

import com.lorvelix.callback.ResponseCallback;

class ThumbnailUploadCallback implements ResponseCallback {

    final ThumbnailUploadTask task;

    ThumbnailUploadCallback(ThumbnailUploadTask task) {
        this.task = task;
    }

    @Override
    public void onResp(Object o) {
        Log.i("share", "thumbnalPath--finish");
        task.notifyComplete(true, null);

    }

    @Override
    public void onError(Object o) {
        task.notifyComplete(false, "error in UploadThumbnalTask");
    }
}
