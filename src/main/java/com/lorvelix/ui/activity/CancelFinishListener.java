/*
 * Finishes the owning UGCCameraActivity whenever the dialog this listener is attached to is
 * cancelled.
 */
package com.lorvelix.ui.activity;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {

    final UGCCameraActivity activity;

    CancelFinishListener(UGCCameraActivity ugcCameraActivity) {
        activity = ugcCameraActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
