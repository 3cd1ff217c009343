package org.wysaid.d;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES20;

import org.wysaid.log.Logger;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.render.FrameDrawer;
import org.wysaid.video.VideoPlayer;

/**
 * Draws a video over the camera frame. videoRect is where, in parts of the frame: left and top of the
 * video, then its width (right) and height (bottom). The video is loaded and drawn on the camera
 * view's GL thread.
 */
public class ExtraRenderer {

    private static final String LOG_TAG = "wysaid_ExtraRenderer";

    public RectF videoRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);

    protected Context context;
    protected VideoPlayer player;
    protected FrameDrawer drawer;

    public void init(Context context) {
        this.context = context;
    }

    /** Opens the video; the listeners get its MediaPlayer when prepared, at its end and on errors. */
    public boolean load(Uri uri, VideoPlayer.PlayPreparedCallback prepared, VideoPlayer.PlayCompletionCallback state) {
        if (player == null) {
            player = new VideoPlayer(context, true, 0);
        }
        boolean ok = player.load(uri, prepared, state);
        if (!ok) {
            Logger.error(LOG_TAG, "load failed: " + uri);
        }
        return ok;
    }

    /** Draws the current video frame at videoRect of the frame (width x height). */
    public void render(CGEFrameRenderer renderer, int width, int height) {
        if (player == null || !player.isPrepared()) {
            return;
        }
        if (drawer == null) {
            drawer = FrameDrawer.create(true);
            if (drawer == null) {
                return;
            }
            drawer.setFlipScale(1.0f, -1.0f);
            player.setDrawer(drawer);
        }
        renderer.bindImageFBO();
        GLES20.glViewport((int) (videoRect.left * width), (int) ((1 - videoRect.top - videoRect.bottom) * height),
                (int) (videoRect.right * width), (int) (videoRect.bottom * height));
        player.draw();
    }

    /** Releases the video and the drawer. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
    }
}
