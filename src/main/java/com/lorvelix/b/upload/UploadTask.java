/*
 * Wraps an UploadModel and drives its upload along one of two chains. Queued uploads start in
 * onStart: uploadToBox fetches a location, UploadLocationCallback passes it to onLocationReceived,
 * and uploadToOss sends the file with the progress listener. One-off uploads start in onFinish:
 * getUploadLocation, SyncLocationListener, onPutLocation, then putUploadLocation, with the result
 * going to the ResponseCallback through PutResultListener.
 */
package com.lorvelix.b.upload;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.transfer.BaseTransfer;
import com.lorvelix.utils.LogUtils;

/**
 * 上传包装类
 */
public class UploadTask extends BaseTransfer<UploadModel> {

    static final String TAG = UploadTask.class.getSimpleName();
    public UploadModel model;
    public long taskId;
    public String uploadPath = null;
    /**
     * Counted by UploadManager.retryUpload and reset to 0 when it gives up.
     */
    public int retryCount = 0;
    public boolean verifyChecksum;
    /**
     * When true, both onStart and UploadManager.startUploadHead skip the task.
     */
    public boolean isDone = false;
    ResponseCallback resultCallback;
    private ProgressListener requestCallback;

    @Override
    protected void onStart() {
        if (!isDone) {
            fetchUploadLocation();
        }
    }

    private void fetchUploadLocation() {
        uploadToBox(model, new UploadLocationCallback(this));
    }

    final void onLocationReceived(String url) {
        LogUtils.log(TAG, "putLocation:" + url);
        uploadToOss(model, url, model.sourcePath, new UploadPutCallback(this), requestCallback);
    }


    /**
     * resultCallback keeps the ResponseCallback and requestCallback the ProgressListener, which
     * goes to both PUT calls.
     */
    public void setCallbacks(ResponseCallback callback, ProgressListener resultCallback) {
        this.resultCallback = callback;
        this.requestCallback = resultCallback;
    }


    /**
     * 同步方式上传
     */
    @Override
    protected void onFinish() {
        // The one-off chain starts only when verifyChecksum is set.
        if (verifyChecksum) {
            startPut();
        }
    }

    /**
     * 开始上传文件
     */
    private void startPut() {
        requestSyncLocation();
    }

    /**
     * 同步获取上传地址
     */
    private void requestSyncLocation() {
        getUploadLocation(model, new SyncLocationListener(this));
    }

    /**
     * 同步上传到指定地址
     *
     * @param url
     */
    final void onPutLocation(String url) {
        LogUtils.log(TAG, "putLocation:" + url);
        putUploadLocation(model, url, model.sourcePath, new PutResultListener(this), requestCallback);
    }

    /**
     * Results are typed Object; each listener casts them to String.
     */
    public interface ResultListener {
        void onSuccess(Object result);

        void onError(Object error);
    }

}
