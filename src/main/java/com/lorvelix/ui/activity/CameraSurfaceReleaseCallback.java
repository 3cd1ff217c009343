package com.lorvelix.ui.activity;

import org.wysaid.effect.FaceTrackingEffect;
import org.wysaid.view.CameraGLSurfaceView;

class CameraSurfaceReleaseCallback implements CameraGLSurfaceView.ReleaseCallback {

    final UGCCameraActivity activity;

    CameraSurfaceReleaseCallback(UGCCameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public void onReleased() {
        // The activity reference is not used; this only calls the static FaceTrackingEffect.releaseTrackingEffect().
        FaceTrackingEffect.releaseTrackingEffect();
    }
}
