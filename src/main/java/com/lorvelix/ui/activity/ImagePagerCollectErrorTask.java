/*
 * Shows why a collect request failed, then closes the progress dialog whichever message was shown.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.campus.R;

class ImagePagerCollectErrorTask implements Runnable {
    final ImagePagerCollectCallback callback;
    final Object result;

    ImagePagerCollectErrorTask(ImagePagerCollectCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // The error payload is cast to String, so it must be a String or null. Null or an empty
        // message falls back to the generic operate_failed text; for example "" shows
        // operate_failed.
        if (result != null) {
            String msg = (String) result;
            if (!TextUtils.isEmpty(msg)) {
                callback.activity.showAlertDialog(msg);
            } else {
                callback.activity.showAlertDialog(R.string.operate_failed);
            }
        } else {
            callback.activity.showAlertDialog(R.string.operate_failed);
        }
        callback.activity.dismissProgressDialog();
    }
}
