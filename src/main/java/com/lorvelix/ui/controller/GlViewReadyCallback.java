package com.lorvelix.ui.controller;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Holds the controller so the bitmap and filter can be applied once the surface is ready.
 */
class GlViewReadyCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final ImageFilterController host;

    GlViewReadyCallback(ImageFilterController controller) {
        host = controller;
    }

    // Called once the GL surface exists; shows the pending bitmap with the current filter.
    @Override
    public void onSurfaceCreated() {
        host.glView.setImageBitmap(host.bitmap);
        host.setFilter(host.currentFilter);
    }
}
