/*
 * Clears the current OpenGL ES color buffer when run, so it must run on a thread that has a
 * current GL context.
 */
package com.lorvelix.ui.activity;

import android.opengl.GLES20;

class GlClearRunnable implements Runnable {
    final SnapBaseFragment fragment;

    GlClearRunnable(SnapBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
