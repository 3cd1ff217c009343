/*
 * Forwards the outcome of the one-off PUT started by UploadTask.onPutLocation to the task's
 * ResponseCallback, casting both result and error to String. With no callback set, the outcome is
 * dropped.
 */
package com.lorvelix.b.upload;

class PutResultListener implements UploadTask.ResultListener {
    final UploadTask task;

    PutResultListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object path) {
        if (task.resultCallback != null) {
            task.resultCallback.onResp((String) path);
        }
    }

    @Override
    public void onError(Object error) {
        if (task.resultCallback != null) {
            task.resultCallback.onError((String) error);
        }
    }
}
