/*
 * Runnable that, when run, asks the camera activity to show its camera tip.
 */
package com.lorvelix.ui.activity;

class CameraStartTask implements Runnable {

    final UGCCameraActivity activity;

    CameraStartTask(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showCameraTip();
    }

}
