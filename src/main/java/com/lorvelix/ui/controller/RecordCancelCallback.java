/*
 * Ends a cancelled recording. The clip in progress is marked discarded, its file is deleted and
 * the reference dropped, so it never reaches clips; then onCancelled is reported.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.utils.FileUtils;

import org.wysaid.view.CameraRecordViewBase;

class RecordCancelCallback implements CameraRecordViewBase.EndRecordingCallback {

    final CameraController controller;

    RecordCancelCallback(CameraController cameraController) {
        controller = cameraController;
    }

    @Override
    public void onRecordingEnded() {
        // Null when no clip was in progress.
        if (controller.currentClip != null) {
            controller.currentClip.discarded = true;
            FileUtils.deleteFile(controller.currentClip.path);
            controller.currentClip = null;
        }
        if (controller.recordingCallback != null) {
            controller.recordingCallback.onCancelled();
        }
    }
}
