/*
 * Receives the result of the file PUT that UploadTask.onLocationReceived starts for the queue
 * head. Success calls UploadManager.onUploadComplete, which removes the head and moves on. Failure
 * calls handleUploadFailure, which retries the head from its location request.
 */
package com.lorvelix.b.upload;

import com.lorvelix.transfer.TaskCallback;
import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.utils.LogUtils;

class UploadPutCallback implements TaskCallback {
    final UploadTask task;

    UploadPutCallback(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onTaskFailed(Object error) {
        // onPutFailed takes no error detail, so it is not passed on.
        onPutFailed(null);
    }

    /**
     * PUT文件失败回调
     *
     * @param error
     */
    public void onPutFailed(Void error) {
        LogUtils.log(UploadTask.TAG, ">>>>> upload res failed:" + task.model.fileId);
        DebugLog.log("[async upload put Location]:onTaskFailed:" + task.model.sourcePath);
        UploadManager.getInstance().handleUploadFailure(task);
    }

    @Override
    public void onTaskSuccess(Object result) {
        // The result is only cast, not used; completion is taken to concern the current queue
        // head.
        onPutSuccess((String) result);
    }

    /**
     * PUT文件成功回调
     *
     * @param result
     */
    public void onPutSuccess(String result) {
        LogUtils.log(UploadTask.TAG, ">>>>> upload res suc:" + task.model.fileId);
        DebugLog.log("[async upload put Location]:onTaskSuccess:" + task.model.sourcePath);
        UploadManager.getInstance().onUploadComplete();
    }
}
