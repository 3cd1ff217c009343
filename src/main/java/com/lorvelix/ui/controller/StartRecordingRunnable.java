/*
 * Runs on the view's thread after recording has started. It starts a fresh progress ticker when a
 * listener is set, and re-applies torch flash.
 */
package com.lorvelix.ui.controller;

import android.hardware.Camera;

class StartRecordingRunnable implements Runnable {

    final VideoStartCallback owner;

    StartRecordingRunnable(VideoStartCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        //启动进度显示
        if (owner.controller.progressListener != null) {
            // The older ticker is told to stop, and it ends at its next run instead of reposting.
            if (owner.controller.progressTicker != null) {
                owner.controller.progressTicker.running = false;
            }
            // The new ticker's start time is taken here, so progress counts from this point and
            // not from startRecording.
            owner.controller.progressTicker = owner.controller.new ProgressTicker();
            owner.controller.progressTicker.running = true;
            owner.controller.cameraView.post(owner.controller.progressTicker);
        }
        // Torch is the only flash mode re-applied here.
        if (owner.controller.flashMode == Camera.Parameters.FLASH_MODE_TORCH) {
            owner.controller.cameraView.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
    }
}
