package com.lorvelix.ui.activity;

import org.wysaid.view.CameraGLSurfaceView;

class ScanCameraCallback implements CameraGLSurfaceView.b_2 {

    final ScanQrCodeActivity activity;

    ScanCameraCallback(ScanQrCodeActivity activity){
        this.activity = activity;
    }

    /**
     * Starts a scan whatever value the camera passes back.
     */
    @Override
    public void a(boolean b) {
        activity.doScan();
    }
}
