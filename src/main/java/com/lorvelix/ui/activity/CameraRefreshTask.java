/*
 * Runnable that aborts the activity's current recording through abortRecording; it holds no other
 * state.
 */
package com.lorvelix.ui.activity;

class CameraRefreshTask implements java.lang.Runnable {

    final UGCCameraActivity activity;

    CameraRefreshTask(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        this.activity.abortRecording();
    }
}
