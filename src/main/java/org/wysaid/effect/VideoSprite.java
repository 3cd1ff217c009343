/*
 * Plays a single video file through a VideoPlayer as a triggered effect. loadResources opens the
 * first path, and onTrigger starts playback when the player is stopped. draw composites each new
 * frame into the image framebuffer, inside a viewport given as fractions of the view.
 */
package org.wysaid.effect;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import org.wysaid.nativePort.CGEFrameRenderer;

public class VideoSprite extends TrackingEffectBase {
    protected org.wysaid.video.VideoPlayer player;
    /**
     * Holds fractions of the view size, and the default covers the whole view. A width of 0.5 on a
     * 1080-pixel view gives 540 pixels.
     */
    protected org.wysaid.render.RenderUtil.Viewport viewport = new org.wysaid.render.RenderUtil.Viewport(0, 0, 1, 1);

    @Override
    public void onTrigger() {
        if (player.isStopped()) {
            player.play();
        }
    }

    @Override
    public void draw(CGEFrameRenderer frameRenderer) {
        if (timestamp != 0) {
            frameRenderer.processWithFilter(timestamp);
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
        frameRenderer.bindImageFBO();
        GLES20.glViewport(viewWidth * viewport.x, viewHeight * viewport.y, viewWidth * viewport.width, viewHeight * viewport.height);

        player.updateFrame();
        player.render();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public boolean needsFace() {
        // A face is wanted only while a player is loaded and not playing, and isReady reports the
        // same value.
        return player != null && ! player.isPlaying();
    }

    @Override
    public boolean isReady() {
        return needsFace();
    }

    @Override
    public boolean isValid() {
        return (player != null);
    }

    @Override
    public boolean needsRedraw() {
        // Redraws are requested only during playback.
        return player.isPlaying();
    }


    @Override
    public void loadResources(Context context, String[] resPaths) {
        player = new org.wysaid.video.VideoPlayer(context);

        // resPaths must hold at least one path. Only the first is opened, as a file URI.
        Uri uri = Uri.parse("file://" + resPaths[0]);
        if (!player.open(uri)) {
            // On open failure the player is released and dropped, so isValid reports false.
            player.release();
            player = null;
        }
    }

    @Override
    public void release() {
        super.release();

        if (player != null) {
            player.release();
            player = null;
        }
    }

}
