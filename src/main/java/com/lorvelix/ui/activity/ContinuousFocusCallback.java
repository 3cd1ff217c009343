/*
 * Auto-focus callback: when focusing fails it prints a line and sets the camera to
 * continuous-video focus mode; a successful focus changes nothing.
 */
package com.lorvelix.ui.activity;

import android.hardware.Camera;

class ContinuousFocusCallback implements Camera.AutoFocusCallback {

    final UGCCameraActivity activity;

    ContinuousFocusCallback(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (!success) {
            System.out.println("对焦失败");
            activity.cameraView.getCameraInstance().setFocusMode(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }
}
