/*
 * Clears the GL color buffer when run; StoryVideoController.clearFrame queues it as an event on
 * the video view.
 */
package com.lorvelix.story.controller;

import android.opengl.GLES20;

class GlClearRunnable implements Runnable {
    final StoryVideoController controller;

    GlClearRunnable(StoryVideoController parent) {
        controller = parent;
    }

    @Override
    public void run() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
