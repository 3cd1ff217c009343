/*
 * Reports the outcome of one file download started by FileManager.downloadFile to the caller's
 * ResponseCallback. A failed request is handed back to FileIdDownloadManager for another attempt
 * while the manager's current task is still running. Otherwise, and after a success, the listener
 * is called directly: with null on error and with the stored result on success.
 */
package com.lorvelix.group;

import com.lorvelix.b.download.FileIdDownloadManager;
import com.lorvelix.b.download.DownloadModel;
import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.LogUtils;

class DownloadCallback implements RequestCallback {
    final FileManager owner;
    final ResponseCallback listener;
    final String fileName;
    final String result;

    DownloadCallback(FileManager owner, ResponseCallback listener, String fileName, String result) {
        this.owner = owner;
        this.listener = listener;
        this.fileName = fileName;
        this.result = result;
    }

    @Override
    public void onRequestError(BaseRequest d) {
        LogUtils.log(FileManager.TAG, "onRequestError error");
        DownloadModel currentDownloadModel = FileIdDownloadManager.getInstance().getCurrentTask();
        if (currentDownloadModel != null) {
            // The listener is not called when a retry starts, so it only hears of an error once no
            // running task is left.
            if (currentDownloadModel.isRunning) {
                FileIdDownloadManager.getInstance().retryDownload(currentDownloadModel);
            } else if (listener != null) {
                listener.onError(null);
            }
        } else if (listener != null) {
            listener.onError(null);

        }
    }

    @Override
    public void onRequestDone(BaseRequest d) {
        LogUtils.log(FileManager.TAG, "onRequestDone success");
        LogUtils.log("WLTest","file :"+ fileName+" suc.");
        if (listener != null) {
            listener.onResp(result);
        }
    }
}
