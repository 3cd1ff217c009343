/*
 * Completes a recording by appending the current clip to clips, clearing currentClip and reporting
 * onFinished.
 */
package com.lorvelix.ui.controller;

import org.wysaid.view.CameraRecordViewBase;

class RecordFinishCallback implements CameraRecordViewBase.EndRecordingCallback {

    final CameraController controller;

    RecordFinishCallback(CameraController cameraController) {
        controller = cameraController;
    }

    @Override
    public void onRecordingEnded() {
        // Clips are appended in finish order, and exportVideo merges them in that order.
        controller.clips.add(controller.currentClip);
        controller.currentClip = null;
        if (controller.recordingCallback != null) {
            controller.recordingCallback.onFinished();
        }
    }
}
