package com.lorvelix.ui.controller;

import org.wysaid.view.CameraRecordViewBase;

class RecordStopCallback implements CameraRecordViewBase.b_2 {

    final CameraController controller;
    final CameraRecordViewBase.b_2 callback;

    RecordStopCallback(CameraController cameraController, CameraRecordViewBase.b_2 cb) {
        controller = cameraController;
        callback = cb;
    }

    @Override
    public void a() {
        // State returns to Edle before the cancel or finish callback runs. The flash is turned off
        // afterwards in a post.
        controller.state = CameraController.RecordState.Edle;
        callback.a();
        controller.cameraView.post(new OverlayResetRunnable(this));
    }

}
