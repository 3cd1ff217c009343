/*
 * Starts scanning through doScan once the camera view reports it was created. The boolean passed
 * to onCreated is ignored, so scanning starts either way.
 */
package com.lorvelix.ui.activity;

import org.wysaid.view.CameraGLSurfaceView;

class ScanCameraCallback implements CameraGLSurfaceView.OnCreateCallback {

    final ScanQrCodeActivity activity;

    ScanCameraCallback(ScanQrCodeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCreated(boolean b) {
        activity.doScan();
    }
}
