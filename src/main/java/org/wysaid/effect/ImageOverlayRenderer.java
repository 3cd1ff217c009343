/*
 * Draws two image-sequence sprites over the tracked face. unloadResources builds the overlay,
 * which follows the face's roll, size and nose position each frame; loadFaceImages builds a
 * secondary sequence that is anchored to the view once by a SpriteMode. Each loader turns the
 * first three paths into textures and passes the rest as resource names. onUpdate advances both
 * sequences, and draw blends the overlay and then the secondary sprite.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.LinkedList;
import java.util.Vector;

import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.geometry.FloatPoint;
import org.wysaid.texture.TextureLoader;
import org.wysaid.sprite.ImageFilterSession;

public class ImageOverlayRenderer extends TrackingEffectBase {

    public void setSmoothing(double mSmoothing) {
        // Read only when unloadResources builds the overlay, so it must be set before that call.
        this.smoothing = mSmoothing;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setOffset(float x, float y) {
        this.offset.x = x;
        this.offset.y = y;
        if (overlayFilter != null) {
            overlayFilter.setOffset(offset.x, offset.y);
        }
    }

    public void setScale(double v) {
        // Becomes faceScale, the factor on the overlay's eye-distance-based scale.
        faceScale = (float)v;
    }

    public void setSecondarySmoothing(double secondarySmoothing) {
        // This setter and setFlipped take effect only at the next loadFaceImages.
        this.secondarySmoothing = secondarySmoothing;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setTriggerEvent(SpriteMode triggerEvent) {
        // The value becomes the anchor mode passed to applySpriteMode for the secondary sprite.
        this.anchorMode = triggerEvent;
    }

    public void loadFaceImages(String[] fileNames) {
        if(fileNames != null) {
            textureIds = new Vector<>(fileNames.length);
            LinkedList<String> imageFilePaths = null;

            int i = 0;
            for (String path : fileNames) {
                if (i < 3) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    final int textureId = TextureLoader.loadTexture(bitmap);
                    // Only the first bitmap that decodes sets the size; its texture id is added
                    // whether or not decoding succeeded.
                    if (frameWidth == 0 && bitmap != null) {
                        frameWidth = bitmap.getWidth();
                        frameHeight = bitmap.getHeight();
                    }
                    textureIds.add(textureId);
                    ++i;
                } else {
                    if (imageFilePaths == null)
                        imageFilePaths = new LinkedList<>();
                    imageFilePaths.add(path);
                }
            }
            if (secondaryFilter != null) {
                secondaryFilter.release();
            }
            secondaryFilter = ImageFilterSession.create(frameWidth, frameHeight, false);
            secondaryFilter.setTextureIds(textureIds);
            secondaryFilter.setResourceNames(imageFilePaths);
            secondaryFilter.setSmoothing(secondarySmoothing, true);
            secondaryFilter.setMirror(flipped);
            // Clearing the flag makes the next draw anchor the new secondary sprite to the view.
            needsRebind = false;
        }
    }

    @Override
    public boolean needsRedraw() {
        return true;
    }

    @Override
    public void onUpdate(double time) {
        overlayFilter.update(time);
        secondaryFilter.update(time);
    }

    @Override
    public boolean isValid() {
        return secondaryFilter != null && overlayFilter != null;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void unloadResources(Context context, String[] fileNames) {
        if(fileNames != null) {
            overlayTextures = new Vector<>(fileNames.length);
            LinkedList<String> imageFilePaths = null;

            int i = 0;
            for (String path : fileNames) {
                if (i < 3) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    final int textureId = TextureLoader.loadTexture(bitmap);
                    // The overlay size comes from the first decoded bitmap and is used at creation
                    // and as the divisor in applyOverlayTransform.
                    if (overlayWidth == 0 && bitmap != null) {
                        overlayWidth = bitmap.getWidth();
                        overlayHeight = bitmap.getHeight();
                    }
                    overlayTextures.add(textureId);
                    ++i;
                } else {
                    if (imageFilePaths == null)
                        imageFilePaths = new LinkedList<>();
                    imageFilePaths.add(path);
                }
            }
            // A previous overlay is released before being replaced, so repeated loads do not stack
            // sessions.
            if (overlayFilter != null) {
                overlayFilter.release();
            }
            overlayFilter = ImageFilterSession.create(overlayWidth, overlayHeight, false);
            overlayFilter.setTextureIds(overlayTextures);
            overlayFilter.setResourceNames(imageFilePaths);
            overlayFilter.setSmoothing(smoothing, true);
            overlayFilter.setMirror(mirror);
            overlayFilter.setOffset(offset.x, offset.y);
        }
    }

    @Override
    public void draw(CGEFrameRenderer renderer) {
        if (faceResult == null) {
            return;
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        renderer.bindImageFBO();
        // The overlay transform is recomputed every frame from the latest face result.
        applyOverlayTransform();
        overlayFilter.apply();

        // A false flag means anchoring is pending; it is applied once and the flag is set until
        // the next loadFaceImages.
        if(!needsRebind) {
            applySpriteMode(secondaryFilter, viewWidth, viewHeight, frameWidth, frameHeight, anchorMode);
            needsRebind = true;
        }

        secondaryFilter.apply();

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Despite the name, true means the secondary sprite has already been anchored.
     */
    private boolean needsRebind = false;
    protected int overlayWidth = 0;
    protected int overlayHeight;

    protected ImageFilterSession overlayFilter;
    protected int frameWidth = 0;
    protected int frameHeight;
    private boolean mirror = false;
    private double smoothing = 25;

    private SpriteMode anchorMode;

    protected FloatPoint offset = new FloatPoint(0.0f, 0.0f);
    protected Vector<Integer> textureIds;
    protected Vector<Integer> overlayTextures;
    private ImageFilterSession secondaryFilter;
    private float faceScale = 3.1f;
    private double secondarySmoothing = 25;
    private boolean flipped = true;

    private void applyOverlayTransform() {
        overlayFilter.setRotation(faceResult.roll);
        // E.g. eyeDis 100 and a 310 px wide overlay with faceScale 3.1 give 1.0.
        float scale = faceResult.eyeDis / (float) overlayWidth * faceScale;
        overlayFilter.setScale(scale, scale);
        overlayFilter.setPosition(faceResult.noseX, faceResult.noseY);
    }

    @Override
    public void release() {
        // Releases both sessions and drops the texture id lists.
        super.release();

        if(overlayFilter != null) {
            overlayFilter.release();
            overlayFilter = null;
        }

        overlayTextures = null;

        if (secondaryFilter != null) {
            secondaryFilter.release();
            secondaryFilter = null;
        }

        textureIds = null;
    }

}
