/*
 * Receives the bitmap from a picture capture. It clears the activity's busy flag, posts
 * DismissProgressDialogTask, saves the bitmap and logs the time since startTime.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;

import org.wysaid.view.CameraGLSurfaceView;

import com.lorvelix.utils.LogUtils;

class PhotoCaptureCallback implements CameraGLSurfaceView.TakePictureCallback {

    final UGCCameraActivity activity;
    /**
     * Compared with System.currentTimeMillis, so the log shows milliseconds; a start at 1000 and
     * an end at 1450 logs 450.
     */
    final long startTime;

    PhotoCaptureCallback(UGCCameraActivity act, long time) {
        this.activity = act;
        this.startTime = time;
    }

    @Override
    public void onPictureTaken(Bitmap bmp) {
        this.activity.busy = false;
        // The dismissal is only posted; saveBitmap runs right away on the calling thread.
        this.activity.handler.post(new DismissProgressDialogTask(this));
        this.activity.saveBitmap(bmp);
        LogUtils.log("UGCCameraActivity", ">>>>>>> " + (System.currentTimeMillis() - this.startTime));
    }
}
