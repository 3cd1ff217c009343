/*
 * Shows an error on the owner activity of an AddByQrcodeCallback, then dismisses that activity's
 * progress dialog. A null or empty message falls back to the operate_failed string.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.campus.R;

class ErrorAlertRunnable implements Runnable {
    /**
     * The url QDWebViewActivity was last opened with; it stores the value here and loads it.
     */
    static String url;

    final AddByQrcodeCallback activity;
    final Object message;

    ErrorAlertRunnable(AddByQrcodeCallback activity, Object message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (message != null) {
            // A non-null message must be a String, since the cast throws ClassCastException
            // otherwise.
            String msg = (String) message;
            if (!TextUtils.isEmpty(msg)) {
                activity.owner.showAlertDialog(msg);
            } else {
                activity.owner.showAlertDialog(R.string.operate_failed);
            }
        } else {
            activity.owner.showAlertDialog(R.string.operate_failed);
        }
        activity.owner.dismissProgressDialog();
    }
}
