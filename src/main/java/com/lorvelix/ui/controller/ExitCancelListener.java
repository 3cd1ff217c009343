package com.lorvelix.ui.controller;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Selects a loading paster on the edit layout once its image has loaded.
 */
class ExitCancelListener extends SimpleImageLoadingListener {
    final PasterController controller;

    ExitCancelListener(PasterController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        view.post(new ViewSelectRunnable(this, view));
    }
}
