/*
 * Shows the success dialog after the upload response and then sends message 1 to the activity's
 * themeHandler.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;
import com.lorvelix.ui.view.DialogUtils;

class GifUploadSuccessRunnable implements Runnable {
    final GifUploadCallback callback;

    GifUploadSuccessRunnable(GifUploadCallback callback) {
        this.callback = callback;
    }

    public void run() {
        // Does nothing once the activity is destroyed, so no dialog is shown and message 1 is not
        // sent.
        if (!callback.activity.destroyed) {
            callback.activity.dismissProgressDialog();
            // Any earlier dialog is cancelled and cleared before the new one takes the same field.
            if (callback.activity.dialog != null) {
                callback.activity.dialog.cancel();
                callback.activity.dialog = null;
            }
            callback.activity.dialog = DialogUtils.generateGifResultDialog(callback.activity, R.string.upload_success, R.string.gif_collect_tip, R.drawable.gif_pop_icon_collect, new GifResultCloseListener(this));
            callback.activity.dialog.show();
            // Message 1 is sent only after the dialog is showing.
            callback.activity.themeHandler.sendEmptyMessage(1);
        }
    }
}
