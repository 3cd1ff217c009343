/*
 * Runnable that PhotoCaptureCallback posts to the activity's handler to dismiss the progress
 * dialog after a picture is taken.
 */
package com.lorvelix.ui.activity;

class DismissProgressDialogTask implements Runnable {

    final PhotoCaptureCallback parent;

    DismissProgressDialogTask(PhotoCaptureCallback photoCaptureCallback) {
        parent = photoCaptureCallback;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
    }
}
