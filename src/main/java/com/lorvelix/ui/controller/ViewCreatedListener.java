/*
 * Set on the GL view by applyFilter; once the view reports that it has been created, it calls
 * onViewCreated, which loads the video.
 */
package com.lorvelix.ui.controller;

import android.util.Log;

import org.wysaid.view.VideoPlayerGLSurfaceView;

class ViewCreatedListener implements VideoPlayerGLSurfaceView.OnCreateCallback {

    final VideoController controller;

    ViewCreatedListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onGLViewCreated() {
        Log.i("mVideoPlayView", "createOK");
        controller.onViewCreated();
    }
}
