/*
 * Plays two videos over the frame while a face is present, drawing the left then the right into
 * the image FBO with GL_ONE and GL_ONE_MINUS_SRC_COLOR blending. The left video starts on the
 * first frame drawn with a face. The right video starts from onTrigger, and face tracking stays
 * wanted until it plays.
 */
package org.wysaid.effect;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import org.wysaid.video.VideoPlayer;
import org.wysaid.nativePort.CGEFrameRenderer;

public class VideoBlendEffect extends TrackingEffectBase {

    private float blendAlpha = 0.5f;
    private VideoPlayer leftPlayer;
    private VideoPlayer rightPlayer;

    @Override
    public void draw(CGEFrameRenderer renderer) {

        if(faceResult == null)
            return;

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
        renderer.bindImageFBO();
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        // Each texture is refreshed just before it renders; the right is drawn second, over the
        // left.
        leftPlayer.updateTexture();
        leftPlayer.render();
        rightPlayer.updateTexture();
        rightPlayer.render();
        if(!leftPlayer.isPlaying()) {
            leftPlayer.play();
        }

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void setBlendAlpha(float alpha) {
        // Zero is ignored and the previous value kept.
        if(alpha != 0.0f)
            this.blendAlpha = alpha;
    }

    @Override
    public void loadResources(Context context, String[] res) {
        // Fewer than two paths leaves both players null, so isValid reports false.
        if(res == null || res.length < 2)
            return;

        leftPlayer = new VideoPlayer(context);

        Uri uri = Uri.parse("file://" + res[0]);

        // Each player is dropped on its own failure, and isValid needs both.
        if(!leftPlayer.openUri(uri)) {
            leftPlayer.release();
            leftPlayer = null;
        }

        rightPlayer = new VideoPlayer(context);

        uri = Uri.parse("file://" + res[1]);

        if(!rightPlayer.openUri(uri)) {
            rightPlayer.release();
            rightPlayer = null;
        }
    }

    @Override
    public boolean needsRedraw() {
        return leftPlayer.isPrepared();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean needsFace() {
        return !rightPlayer.isPlaying();
    }

    @Override
    public void onTrigger() {
        rightPlayer.play();
    }

    @Override
    public void release() {
        super.release();
        if(leftPlayer != null) {
            leftPlayer.release();
            leftPlayer = null;
        }

        if(rightPlayer != null) {
            rightPlayer.release();
            rightPlayer = null;
        }
    }

    @Override
    public boolean isValid() {
        return leftPlayer != null && rightPlayer != null;
    }
}
