/*
 * Plays the video of VideoSprite through a watermark FrameDrawer with a vertical flip and an
 * adjustable alpha. It draws with alpha blending, where the parent blends by source colour.
 */
package org.wysaid.effect;

import android.content.Context;
import android.opengl.GLES20;

import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.render.FrameDrawer;

public class VideoFilterSprite extends VideoSprite {

    FrameDrawer watermark;
    /**
     * Defaults to 0 until setWatermarkAlpha is called. It is applied when the drawer is set up
     * during loading.
     */
    float watermarkAlpha;
    @Override
    public void loadResources(Context context, String[] resPaths) {
        super.loadResources(context, resPaths);
        if (player != null) {
            // The drawer is created once and reused across loads. If creation returns null, the
            // player is still handed null.
            if (watermark == null) {
                watermark = FrameDrawer.create(true);
            }

            if (watermark != null) {
                watermark.setFlipScale(1.0f, -1.0f);
                watermark.setAlpha(watermarkAlpha);
            }

            player.setDrawer(watermark);
        }
    }

    @Override
    public void draw(CGEFrameRenderer frameRenderer) {
        if (timestamp != 0) {
            frameRenderer.processWithFilter(timestamp);
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        frameRenderer.bindImageFBO();
        GLES20.glViewport(viewWidth * viewport.x, viewHeight * viewport.y, viewWidth * viewport.width, viewHeight * viewport.height);

        // The player's frame is refreshed before it renders, so each draw shows the newest decoded
        // frame.
        player.updateFrame();
        player.render();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void setWatermarkAlpha(float alpha) {
        watermarkAlpha = alpha;
        if (watermark != null) {
            watermark.setAlpha(watermarkAlpha);
        }
    }

}
