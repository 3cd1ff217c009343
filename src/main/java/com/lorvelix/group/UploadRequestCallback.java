/*
 * Handles the request for FileManager.downloadDefaultFile: success calls the listener with null,
 * and a failure only retries the download manager's current task if that task is still running.
 */
package com.lorvelix.group;

import com.lorvelix.b.download.FileIdDownloadManager;
import com.lorvelix.b.download.DownloadModel;
import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.LogUtils;

class UploadRequestCallback implements RequestCallback {
    final FileManager owner;

    final ResponseCallback listener;

    UploadRequestCallback(FileManager owner, ResponseCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }


    @Override
    public void onRequestError(BaseRequest d) {
        LogUtils.log(FileManager.TAG, "onRequestError error");
        DownloadModel currentDownloadModel = FileIdDownloadManager.getInstance().getCurrentTask();
        // When no task is running, the error is logged and dropped; unlike in DownloadCallback,
        // the listener is not told of it.
        if (currentDownloadModel != null && currentDownloadModel.isRunning) {
            FileIdDownloadManager.getInstance().retryDownload(currentDownloadModel);
        }
    }

    @Override
    public void onRequestDone(BaseRequest d) {
        LogUtils.log(FileManager.TAG, "onRequestDone success");
        if (listener != null) {
            listener.onResp(null);
        }
    }
}
