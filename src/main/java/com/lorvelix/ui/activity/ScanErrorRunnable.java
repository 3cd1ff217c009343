/*
 * Runs on the UI thread after a scan request fails. It shows the error through
 * ScanResultListener.showAlert, whose button starts a new scan, and then hides the progress
 * dialog.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.campus.R;

class ScanErrorRunnable implements Runnable {
    final ScanResultListener listener;
    final Object data;

    ScanErrorRunnable(ScanResultListener listener, Object data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        if (data != null) {
            // A non-null data value must be a String. Null or empty text falls back to the
            // operate_failed string.
            String msg = (String) data;
            if (!TextUtils.isEmpty(msg)) {
                listener.showAlert(msg);
            } else {
                listener.showAlert(listener.activity.getString(R.string.operate_failed));
            }
        } else {
            listener.showAlert(listener.activity.getString(R.string.operate_failed));
        }
        listener.activity.dismissProgressDialog();
    }
}
