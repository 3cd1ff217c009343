/*
 * Wraps the cancel or finish callback given to dispatchStop: it returns state to Edle first, runs
 * the wrapped callback, then posts a flash reset to the view.
 */
package com.lorvelix.ui.controller;

import org.wysaid.view.CameraRecordViewBase;

class RecordStopCallback implements CameraRecordViewBase.EndRecordingCallback {

    final CameraController controller;
    final CameraRecordViewBase.EndRecordingCallback callback;

    RecordStopCallback(CameraController cameraController, CameraRecordViewBase.EndRecordingCallback cb) {
        controller = cameraController;
        callback = cb;
    }

    @Override
    public void onRecordingEnded() {
        controller.state = CameraController.RecordState.Edle;
        // callback must not be null; each caller of dispatchStop passes a new instance.
        callback.onRecordingEnded();
        controller.cameraView.post(new OverlayResetRunnable(this));
    }

}
