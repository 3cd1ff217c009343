/*
 * Draws an eye-anchored image that follows the face's roll, eye distance and eye centre, then
 * hands off to the dual-video blend once the primary video plays. The image is loaded in
 * unloadResources, and draw starts both videos whenever the primary is idle.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import org.wysaid.texture.TextureLoader;
import org.wysaid.sprite.TextureFilterSession;
import org.wysaid.nativePort.CGEFrameRenderer;

public class EyeCenterImageEffect extends DualVideoEffect {

    private float eyeSpan; //用于将眼距放大到1
    private TextureFilterSession eyeCenterFilter;

    @Override
    public void draw(CGEFrameRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        renderer.bindImageFBO();
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        if(faceResult != null && eyeCenterFilter != null) {
            // eyeSpan is the image width in pixels, so an eyeDis of 200 on a 100-pixel-wide image
            // scales it by 2.
            float eyeScale = faceResult.eyeDis / eyeSpan;

            eyeCenterFilter.setRotation(faceResult.roll);
            eyeCenterFilter.setScale(eyeScale, eyeScale);
            eyeCenterFilter.moveTo(faceResult.eyeCenterX, faceResult.eyeCenterY);
            eyeCenterFilter.render();
        }

        // super.onTrigger starts the secondary player, then the primary.
        if(!primaryPlayer.isPlaying() && secondaryPlayer != null) {
            super.onTrigger();
        }

        if(primaryPlayer.isPlaying()) {
            super.draw(renderer);
        } else {
            // super.draw normally disables blending, so it is turned off here when that call is
            // skipped.
            GLES20.glDisable(GLES20.GL_BLEND);
        }

    }

    @Override
    public boolean needsFace() {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean needsRedraw() {
        return true;
    }

    @Override
    public void unloadResources(Context context, String[] res) {
        Bitmap eyeImage = BitmapFactory.decodeFile(res[0]); // 眼睛图

        int eyeImageTex = TextureLoader.loadTexture(eyeImage);
        if(eyeImageTex != 0) {
            eyeCenterFilter = TextureFilterSession.create(eyeImageTex, eyeImage.getWidth(), eyeImage.getHeight(), false);
            eyeSpan = eyeImage.getWidth();
            eyeCenterFilter.setHotspot(2.0f, 0.5f);
        }
    }
}
