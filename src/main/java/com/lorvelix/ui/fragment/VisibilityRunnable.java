/*
 * Deferred call to the fragment's resumeCamera, passing the show flag captured when this runnable
 * was created.
 */
package com.lorvelix.ui.fragment;

class VisibilityRunnable implements Runnable {
    final UGCCameraFragment fragment;
    final boolean show;

    VisibilityRunnable(UGCCameraFragment fragment, boolean show) {
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    public void run() {
        this.fragment.resumeCamera(this.show);
    }
}
