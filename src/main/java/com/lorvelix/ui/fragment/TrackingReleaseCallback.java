package com.lorvelix.ui.fragment;

import org.wysaid.view.CameraGLSurfaceView;

class TrackingReleaseCallback implements CameraGLSurfaceView.ReleaseCallback {
    final UGCCameraFragment fragment;

    TrackingReleaseCallback(UGCCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReleased() {
        // Forwards to the static releaseTrackingEffect() and uses no fragment state.
        org.wysaid.effect.FaceTrackingEffect.releaseTrackingEffect();
    }
}
