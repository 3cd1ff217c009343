/*
 * Receives the outcome of the URL request from FileManager.fetchRestUrl. On success it starts the
 * real download with the returned URL and the stored fields, reporting to a UrlRequestListener and
 * the fail listener.
 */
package com.lorvelix.group;

import com.lorvelix.b.download.FileIdDownloadManager;
import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.transfer.TaskCallback;
import com.lorvelix.utils.LogUtils;

class UrlTaskCallback implements TaskCallback {
    final FileManager owner;

    final boolean isMoment;

    /**
     * Receives the fileName argument of fetchRestUrl, which downloadMomentPic fills with a
     * directory path.
     */
    final String fileKey;

    final String fileType;

    final ResponseCallback mListener;

    final ProgressListener mFailListener;

    UrlTaskCallback(FileManager owner, boolean isMoment, String fileKey, String file_type, ResponseCallback listener, ProgressListener failListener) {
        this.owner = owner;
        this.isMoment = isMoment;
        this.fileKey = fileKey;
        this.fileType = file_type;
        this.mListener = listener;
        this.mFailListener = failListener;
    }

    @Override
    public void onTaskFailed(Object resultData) {
        this.handleFailure((Void) resultData);
    }

    @Override
    public void onTaskSuccess(Object resultData) {
        // The success payload must be a String URL; anything else fails the cast with a
        // ClassCastException.
        this.handleSuccess((String) resultData);
    }

    public void handleSuccess(String url) {
        LogUtils.log("rest", "onTaskSuccess >>> " + url);
        FileIdDownloadManager.getInstance().startDownloadWithPath(isMoment, fileKey, fileType, url,
                new UrlRequestListener(this), mFailListener);
    }

    /**
     * Failure is only logged; neither mListener nor mFailListener is called here.
     */
    public void handleFailure(Void resultData) {
        LogUtils.log("rest", "onTaskFailed >>> ");
    }

}
