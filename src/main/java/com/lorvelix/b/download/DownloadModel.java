/*
 * Runs a download in two steps. onFinish asks the base class for a download location through
 * getDownloadLocation, passing a LocationCallback bound to this model. That callback either calls
 * downloadLocation with the URL or reports the failure to FileIdDownloadManager. downloadLocation
 * then hands the model's public fields and both stored callbacks to the base-class downloadFile,
 * so task, the file fields and the callbacks must be set before onFinish.
 */
package com.lorvelix.b.download;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.RequestCallback;
import com.lorvelix.transfer.BaseTransfer;
import com.lorvelix.utils.LogUtils;

public class DownloadModel extends BaseTransfer<DownloadTask> {

    private static final String TAG = DownloadModel.class.getSimpleName();
    public boolean needsLocation = false;
    public boolean verified = false;
    public boolean isRunning;
    public String checksum = null;
    public int retryCount = 0;
    public String path = null;
    public String name = null;
    public DownloadTask task;
    private RequestCallback callback;
    private ProgressListener resultCallback;

    /**
     * callback is passed to downloadFile as the request callback and resultCallback as the
     * progress listener; until this is called both stay null.
     */
    public void setCallbacks(RequestCallback callback, ProgressListener resultCallback) {
        this.callback = callback;
        this.resultCallback = resultCallback;
    }

    public RequestCallback getCallbacks() {
        return callback;
    }

    /**
     * 开始下载
     */
    @Override
    protected void onFinish() {
        // Despite its name, this begins the flow: the download itself starts only after
        // LocationCallback reports a location.
        fetchLocation();
    }

    /**
     * 拿到location去下载文件
     *
     * @param fileLocation
     */
    protected void onLocationReady(String fileLocation) {
        // Entry point for a caller that already holds a location, skipping the lookup.
        downloadLocation(fileLocation);
    }

    /**
     * 获取下载地址
     */
    private void fetchLocation() {
        LogUtils.log("rest", "getLocation");
        // task must be assigned before onFinish, since it is dereferenced here.
        LogUtils.log("rest", "downloadModel >>> " + task.fileId);
        getDownloadLocation(task, new LocationCallback(this));
    }

    /**
     * 下载文件地址
     *
     * @param downloadLocation
     */
    final void downloadLocation(String downloadLocation) {
        LogUtils.log(TAG, "downloadLocation:" + downloadLocation);
        // The fields are read when the location arrives, not when onFinish runs, so changes made
        // in between take effect; the literal true is always passed.
        downloadFile(verified,
                path,
                name,
                needsLocation,
                checksum,
                task,
                downloadLocation,
                true,
                resultCallback,
                callback);
    }

}
