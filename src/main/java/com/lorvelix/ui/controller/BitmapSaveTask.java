/*
 * Saves the exported bitmap as a JPEG, with the overlay view drawn on top when one is given, and
 * hands the saved path to the listener.
 */
package com.lorvelix.ui.controller;

import android.graphics.Bitmap;

import com.lorvelix.utils.bitmap.ImageUtils;

class BitmapSaveTask implements Runnable {
    final Bitmap bitmap;
    final BitmapReadyCallback parent;

    BitmapSaveTask(BitmapReadyCallback outerCallback, Bitmap bmp) {
        parent = outerCallback;
        bitmap = bmp;
    }

    @Override
    public void run() {
        Bitmap bmp = bitmap;
        if (parent.view != null) {
            bmp = ImageUtils.drawViewOnBitmap(bmp, parent.view);
        }
        // A FilterListener callback gets the high-quality save (flag true, quality 100, "jpeg").
        // Any other listener, including null, gets flag false, quality 60 and "j".
        boolean filt = parent.callback instanceof FilterControl.FilterListener;
        String path = filt ?
                ImageUtils.saveBitmapToDirectory(true, bmp, 100, Bitmap.CompressFormat.JPEG, "jpeg") :
                ImageUtils.saveBitmapToDirectory(false, bmp, 60, Bitmap.CompressFormat.JPEG, "j");
        if (parent.callback != null) {
            parent.callback.onSelected(path);
        }
        // Only FilterListener callbacks are then given the source image path held by the
        // controller.
        if (filt && parent.callback != null) {
            ((FilterControl.FilterListener) parent.callback).onFilterChosen(parent.host.imagePath);
        }
    }
}
