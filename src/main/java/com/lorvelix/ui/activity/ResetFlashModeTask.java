/*
 * Runnable that RecordCompleteCallback posts to the UI thread to set the camera view's flash mode
 * to off after recording.
 */
package com.lorvelix.ui.activity;

class ResetFlashModeTask implements Runnable {

    final RecordCompleteCallback parent;

    ResetFlashModeTask(RecordCompleteCallback recordCompleteCallback) {
        parent = recordCompleteCallback;
    }

    @Override
    public void run() {
        parent.activity.cameraView.setFlashMode("off");
    }
}
