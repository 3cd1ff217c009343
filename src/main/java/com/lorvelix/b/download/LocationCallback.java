/*
 * Carries the result of the location lookup started by DownloadModel.fetchLocation back to that
 * model. On success the result, cast to String, is passed to downloadLocation, which starts the
 * file transfer. On failure it is logged, and the model itself, not the error, is handed to
 * FileIdDownloadManager.onDownloadResult.
 */
package com.lorvelix.b.download;

import com.lorvelix.transfer.TaskCallback;
import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.utils.LogUtils;

class LocationCallback implements TaskCallback {
    final DownloadModel task;

    LocationCallback(DownloadModel task) {
        this.task = task;
    }

    @Override
    public void onTaskFailed(Object error) {
        handleFailure((Void) error);
    }

    /**
     * 获取下载地址失败回调
     *
     * @param error
     */
    public void handleFailure(Void error) {
        LogUtils.log("rest", "getLocation->onTaskFailed >>> ");
        DebugLog.log("[sync download get Location]:onTaskFailed:" + task.task.fileId);
        // No download is attempted on this path; the manager decides what follows for the model.
        FileIdDownloadManager.getInstance().onDownloadResult(task);
    }

    @Override
    public void onTaskSuccess(Object location) {
        handleLocation((String) location);
    }

    /**
     * 获取下载地址成功
     *
     * @param location
     */
    public void handleLocation(String location) {
        LogUtils.log("rest", "getLocation->onTaskSuccess >>> " + location);
        DebugLog.log("[sync download get Location]:onTaskSuccess:" + task.task.fileId);
        task.downloadLocation(location);
    }
}
