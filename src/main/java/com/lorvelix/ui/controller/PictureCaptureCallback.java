/*
 * Receives the captured bitmap, clears the controller's capture guard, saves the picture through
 * the controller, and hands the saved path to the caller's callback.
 */
package com.lorvelix.ui.controller;

import android.graphics.Bitmap;

import com.lorvelix.common.task.ResultCallback;

import org.wysaid.view.CameraGLSurfaceView;

/**
 * 拍照完成回调
 */
class PictureCaptureCallback implements CameraGLSurfaceView.TakePictureCallback {

    final CameraController controller;
    final boolean mirrorImage;
    final ResultCallback callback;

    PictureCaptureCallback(CameraController cameraController, boolean mirrorImage, ResultCallback<String> callback) {
        this.controller = cameraController;
        this.mirrorImage = mirrorImage;
        this.callback = callback;
    }

    @Override
    public void onPictureTaken(Bitmap bitmap) {
        // Cleared before saving, so a new capture may start while this file is still being
        // written.
        controller.pictureInProgress = false;
        String path = CameraController.saveCapturedPicture(controller, mirrorImage, bitmap);
        if (callback != null) {
            // path is null when the bitmap was null.
            callback.onResult(path);
        }
    }

}
