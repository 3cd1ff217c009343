/*
 * Runnable that RecordCancelCallback posts to the UI thread to set the camera view's flash mode to
 * off.
 */
package com.lorvelix.ui.activity;

class ResetFlashOffTask implements Runnable {

    final RecordCancelCallback parent;

    ResetFlashOffTask(RecordCancelCallback recordCancelCallback) {
        parent = recordCancelCallback;
    }

    @Override
    public void run() {
        parent.activity.cameraView.setFlashMode("off");
    }
}
