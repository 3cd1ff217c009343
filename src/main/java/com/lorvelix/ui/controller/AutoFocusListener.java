/*
 * Receives the result of a tap-to-focus request started by CameraGestureListener and, when
 * focusing failed, puts the camera back into continuous video focus through the controller's
 * camera view.
 */
package com.lorvelix.ui.controller;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {

    final CameraGestureListener parent;

    AutoFocusListener(CameraGestureListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // FOCUS_MODE_CONTINUOUS_VIDEO is handed to getCameraInstance().setFocusMode() only when tap focus failed.
        if (!success) {
            parent.controller.cameraView.getCameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }

}
