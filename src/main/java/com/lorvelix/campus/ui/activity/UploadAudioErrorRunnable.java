/*
 * Posted to the UI thread by UploadAudioCallback.onError: closes the progress dialog and toasts
 * the upload-failure prefix.
 */
package com.lorvelix.campus.ui.activity;

import com.lorvelix.utils.LogUtils;

/**
 * Runnable that dismisses dialog and shows error toast for upload audio failure.
 */
class UploadAudioErrorRunnable implements Runnable {

    final UploadAudioCallback callback;
    final Object error;

    UploadAudioErrorRunnable(UploadAudioCallback callback, Object error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
        String msgText = "音乐上传失败:";
        // Only a String error is appended to the toast, e.g. "timeout" gives the prefix followed
        // by timeout; other types appear just in the log through string concatenation.
        if (error instanceof String) {
            msgText += (String) error;
        }
        callback.activity.showToast(msgText);
        LogUtils.debug(callback.activity.TAG, "uploadAudioError:" + error);
    }
}
