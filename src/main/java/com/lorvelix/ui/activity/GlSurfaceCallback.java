package com.lorvelix.ui.activity;

import android.view.SurfaceHolder;

/**
 * Clears a newly created video surface, so no stale frame shows before playback draws.
 */
class GlSurfaceCallback implements SurfaceHolder.Callback {
    final SnapBaseFragment fragment;

    GlSurfaceCallback(SnapBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (fragment.videoView != null) {
            fragment.videoView.queueEvent(new GlClearRunnable(fragment));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
