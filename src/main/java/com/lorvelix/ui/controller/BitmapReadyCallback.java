/*
 * Receives the filtered result bitmap from the GL view. It either posts a BitmapSaveTask to the GL
 * view's queue or reports the failure to the listener.
 */
package com.lorvelix.ui.controller;

import android.graphics.Bitmap;
import android.view.View;

import org.wysaid.view.ImageGLSurfaceView;

class BitmapReadyCallback implements ImageGLSurfaceView.ResultBitmapCallback {
    final FilterControl.FilterEventListener callback;
    final ImageFilterController host;
    final View view;

    BitmapReadyCallback(ImageFilterController controller, View overlay, FilterControl.FilterEventListener listener) {
        host = controller;
        view = overlay;
        callback = listener;
    }

    @Override
    public void onResultBitmap(Bitmap result) {
        // A null result never reaches saving, and with a null listener the failure goes
        // unreported.
        if (result != null) {
            host.glView.post(new BitmapSaveTask(this, result));
        } else if (callback != null) {
            callback.onError("bmp is null");
        }
    }
}
