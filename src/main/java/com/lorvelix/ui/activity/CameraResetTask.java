/*
 * Runnable that calls the activity's abortRecording when run, and does nothing else.
 */
package com.lorvelix.ui.activity;

class CameraResetTask implements Runnable {

    final UGCCameraActivity activity;

    CameraResetTask(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        this.activity.abortRecording();
    }

}
