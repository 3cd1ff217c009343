/*
 * Close action for the upload-success dialog: it dismisses the activity's dialog and then finishes
 * the activity, reaching both through the success runnable's callback.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class GifResultCloseListener implements View.OnClickListener {
    final GifUploadSuccessRunnable successRunnable;

    GifResultCloseListener(GifUploadSuccessRunnable runnable) {
        this.successRunnable = runnable;
    }

    @Override
    public void onClick(View v) {
        successRunnable.callback.activity.dialog.dismiss();
        successRunnable.callback.activity.finish();
    }
}
