/*
 * Finishes an UploadResTask from the upload's answer: success on a response, failure with a fixed
 * message on error, logging both. The payload is not read.
 */
package com.lorvelix.burn;

import android.util.Log;

import com.lorvelix.callback.ResponseCallback;

class UploadResCallback implements ResponseCallback {

    final UploadResTask task;

    UploadResCallback(UploadResTask task) {
        this.task = task;
    }

    @Override
    public void onResp(Object o) {
        Log.i("share", "UploadResTask--finish");
        task.notifyComplete(true, null);
    }

    @Override
    public void onError(Object o) {
        Log.i("share", "UploadResTask--error");
        task.notifyComplete(false, "error in uploadRes");

    }
}
