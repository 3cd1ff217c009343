/*
 * Shows an animated image sequence over the frame, laid out by a sprite mode. unloadResources
 * turns the first three decodable images into textures and leaves later paths for the session to
 * load. It then sets frame rate, mirroring and one-shot playback. onTrigger starts playback in
 * looping mode; with the FireEvent_Any trigger, isReady reports false and needsRedraw starts
 * playback itself. Layout is applied once, from setTriggerEvent if the view size is known,
 * otherwise on the first playing draw.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.LinkedList;
import java.util.Vector;

import org.wysaid.texture.TextureLoader;
import org.wysaid.sprite.ImageFilterSession;
import org.wysaid.nativePort.CGEFrameRenderer;

public class MultiImageEffect extends TrackingEffectBase {

    protected ImageFilterSession imageFilter;
    protected Vector<Integer> textureIds;

    /**
     * Frame rate handed to the session; 25 unless set.
     */
    protected double intensity = 25.0;
    protected SpriteMode renderMode = SpriteMode.Sprite_Fullscreen;

    /**
     * Size of the first decoded image; an imageWidth of 0 means none has been decoded yet.
     */
    protected int imageWidth = 0, imageHeight;

    protected boolean mirrored = false;
    /**
     * Set once the sprite layout is applied, so draw does not reapply it every frame.
     */
    protected boolean filterApplied = false;

    public void setTriggerEvent(SpriteMode spriteMode) {
        renderMode = spriteMode;
        if(imageFilter != null && viewWidth != 0 && viewHeight != 0) {
            // Uses the session's texture size, while the deferred path in draw uses imageWidth and
            // imageHeight.
            applySpriteMode(imageFilter, viewWidth, viewHeight, imageFilter.getTextureInfo().width, imageFilter.getTextureInfo().height, renderMode);
            filterApplied = true;
        }
    }

    public void setTextureIds(Vector<Integer> indices) {
        if(imageFilter != null) {
            // Only reorders the session's frames; the textureIds field is left unchanged.
            imageFilter.setFrameOrder(indices);
        }
    }

    public void setIntensity(double val) {
        intensity = val;
        if(imageFilter != null)
            imageFilter.setFrameRate(val, true);
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        if(imageFilter != null)
            imageFilter.setMirrored(mirrored);
    }

    @Override
    public void onTrigger() {
        imageFilter.setLooping(true);
        imageFilter.play();
    }

    @Override
    public void draw(CGEFrameRenderer renderer) {
        if(timestamp != 0) {
            renderer.processWithFilter(timestamp);
        }

        // Nothing is drawn until playback has started.
        if(imageFilter.isPlaying()) {
            if(!filterApplied) {
                applySpriteMode(imageFilter, viewWidth, viewHeight, imageWidth, imageHeight, renderMode);
                filterApplied = true;
            }

            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            renderer.bindImageFBO();
            imageFilter.render();
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glFinish();
        }
    }

    @Override
    public void onUpdate(double frameTime) {
        imageFilter.update(frameTime);
    }

    @Override
    public boolean needsFace() {
        return !imageFilter.isPlaying();
    }

    @Override
    public boolean isReady() {
        return triggerEvent != FaceTrackingEffect.TriggerEvent.FireEvent_Any;
    }


    @Override
    public boolean needsRedraw() {
        // needsFace is true while the session isn't playing, so playback restarts on the first
        // call after it stops.
        if(triggerEvent == FaceTrackingEffect.TriggerEvent.FireEvent_Any && needsFace()) {
            onTrigger();
        }
        return true;
    }

    @Override
    public void unloadResources(Context context, String[] res) {
        textureIds = new Vector<>(res.length);

        // 前三张图直接生成纹理, 其余路径留待后续加载
        LinkedList<String> extraQueue = null;
        int textureIdx = 0;
        for(String path : res) {
            // Only successful decodes count toward the three: with five paths and the second
            // unreadable, paths 1, 3 and 4 become textures and path 5 is queued.
            if(textureIdx < 3) {
                Bitmap bmp = BitmapFactory.decodeFile(path);
                if(bmp == null)
                    continue;
                int textureId = TextureLoader.loadTexture(bmp);
                if(imageWidth == 0) {
                    imageWidth = bmp.getWidth();
                    imageHeight = bmp.getHeight();
                }
                textureIds.add(textureId);
                ++textureIdx;
            } else {
                if(extraQueue == null)
                    extraQueue = new LinkedList<>();
                extraQueue.add(path);
            }
        }

        // If nothing decoded, the session is made at 0 by 0 with an empty texture list; extraQueue
        // stays null when no path remained after the textures.
        imageFilter = ImageFilterSession.create(imageWidth, imageHeight, false);
        imageFilter.setTextures(textureIds);
        imageFilter.setPendingPaths(extraQueue);
        imageFilter.setFrameRate(intensity, true);
        imageFilter.setMirrored(mirrored);
        imageFilter.setLooping(false);
    }

    @Override
    public boolean isValid() {
        return imageFilter != null;
    }

    @Override
    public void release() {
        super.release();
        if(imageFilter != null) {
            imageFilter.release();
            imageFilter = null;
        }

        textureIds = null;
    }
}
