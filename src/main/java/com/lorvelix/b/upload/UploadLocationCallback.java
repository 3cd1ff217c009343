/*
 * Receives the reply to the location request that UploadTask.fetchUploadLocation makes for the
 * upload at the queue head. A success is parsed as JSON, and its upload_url is passed to
 * UploadTask.onLocationReceived, which starts the file PUT. A request failure, or a reply that is
 * not JSON with upload_url, goes to UploadManager.handleUploadFailure, which counts one more retry
 * for the task.
 */
package com.lorvelix.b.upload;

import com.lorvelix.transfer.TaskCallback;
import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UploadLocationCallback implements TaskCallback {

    final UploadTask task;

    UploadLocationCallback(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onTaskFailed(Object error) {
        onLocationFailed((Void) error);
    }

    /**
     * 获取上传地址失败回调
     *
     * @param error
     */
    public void onLocationFailed(Void error) {
        LogUtils.log(UploadTask.TAG, "onTaskFailed");
        DebugLog.log("[async upload get Location]:onTaskFailed:" + task.model.sourcePath);
        // Failure here restarts the queue head from the location request, not just this step.
        UploadManager.getInstance().handleUploadFailure(task);
    }

    @Override
    public void onTaskSuccess(Object result) {
        onLocationSuccess((String) result);
    }

    /**
     * 获取上传地址成功回调
     *
     * @param result
     */
    public void onLocationSuccess(String result) {
        LogUtils.log(UploadTask.TAG, "onTaskSuccess >>> location:" + result);
        DebugLog.log("[async upload get Location]:onTaskSuccess:" + task.model.sourcePath);
        JSONObject js = null;
        try {
            js = new JSONObject(result);
            String location = js.getString("upload_url");
            // Only JSONException is caught, so a missing upload_url counts as a failed attempt
            // just like a failed request.
            task.onLocationReceived(location);
        } catch (JSONException e) {
            e.printStackTrace();
            UploadManager.getInstance().handleUploadFailure(task);
        }

    }
}
