/*
 * Runs on the UI thread once recording starts. It creates the progress animator if needed, sets
 * its duration to recordDurationMs minus 500, restarts it, and turns the torch on when flashMode
 * holds the torch constant.
 */
package com.lorvelix.ui.activity;

import android.hardware.Camera;

class ShowRecordTimerTask implements Runnable {

    final RecordResultCallback parent;

    ShowRecordTimerTask(RecordResultCallback recordResultCallback) {
        parent = recordResultCallback;
    }

    @Override
    public void run() {
        if (null == parent.activity.progressAnimator) {
            parent.activity.setupProgressAnimator();
        }
        // Example: a recordDurationMs of 10000 gives a 9500 ms animation.
        parent.activity.progressAnimator.setDuration(this.parent.activity.recordDurationMs - 500);
        if (this.parent.activity.progressAnimator.isRunning()) {
            // A running animator is cancelled first, so start always begins a fresh run from the
            // beginning.
            this.parent.activity.progressAnimator.cancel();
        }
        this.parent.activity.progressAnimator.start();
        if (parent.activity.flashMode == Camera.Parameters.FLASH_MODE_TORCH) {
            parent.activity.cameraView.setFlashMode("torch");
        }
    }
}
