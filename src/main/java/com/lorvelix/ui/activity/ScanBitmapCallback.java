package com.lorvelix.ui.activity;

import android.graphics.Bitmap;

import org.wysaid.view.CameraGLSurfaceView;

class ScanBitmapCallback implements CameraGLSurfaceView.ScanFrameCallback {

    final ScanQrCodeActivity activity;

    ScanBitmapCallback(ScanQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanFrame(Bitmap bitmap) {
        // isDecoding is set before the task runs, and isBusy() reports it back to the camera view.
        activity.isDecoding = true;
        activity.decodeTask = activity.new QrDecodeTask();
        activity.decodeTask.execute(bitmap);
    }

    @Override
    public boolean isBusy() {
        return activity.isDecoding;
    }
}
