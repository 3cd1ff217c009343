/*
 * Plays an ImageFilterSession laid out by fitMode, fitted to the bottom by default. Once
 * loadOverlay has succeeded, it also draws a separate texture that follows the face on top of the
 * sequence. unloadResources builds the sequence from the first three image paths, and treats
 * further paths as audio. onUpdate advances the sequence and drives the overlay's alpha through a
 * wall-clock fade, which restarts whenever the sequence is on its first frame. The tracked face
 * pose moves only the overlay; the sequence keeps its layout. release frees both sessions.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.LinkedList;
import java.util.Vector;

import org.wysaid.geometry.FloatPoint;
import org.wysaid.texture.TextureLoader;
import org.wysaid.log.Logger;
import org.wysaid.sprite.ImageFilterSession;
import org.wysaid.nativePort.CGEFrameRenderer;

public class FadeFaceSprite extends TrackingEffectBase {

    protected ImageFilterSession sequence;
    protected Vector<Integer> textureIds;

    protected int frameWidth;
    protected int frameHeight;
    protected double strength = 25.0;
    protected SpriteMode fitMode = SpriteMode.Sprite_FitBottom;
    protected boolean layoutDone = false;
    protected boolean flipped = false;
    protected FloatPoint offset = new FloatPoint(0, 0);
    protected float scaleFactor = 1.36f;


    @Override
    public void unloadResources(Context context, String[] resPaths) {
        textureIds = new Vector<Integer>(resPaths.length);
        LinkedList<String> audios = null;

        int cnt = 0;
        for (String path : resPaths) {
            // The first three paths become frame textures, and later paths are collected as audio
            // files.
            if (cnt < 3) {
                Bitmap bmp = BitmapFactory.decodeFile(path);
                int textureId = TextureLoader.loadTexture(bmp);

                // The size is taken from the first bitmap that decodes. It is kept across later
                // loads because frameWidth is never reset.
                if (frameWidth == 0 && bmp != null) {
                    frameWidth = bmp.getWidth();
                    frameHeight = bmp.getHeight();
                }
                textureIds.add(textureId);
                ++cnt;
            } else {
                if (audios == null) {
                    audios = new LinkedList<String>();
                }
                audios.add(path);
            }
        }

        // An earlier session is released before the field is overwritten.
        if (sequence != null) {
            sequence.release();
        }
        sequence = ImageFilterSession.create(frameWidth, frameHeight, false);

        sequence.setFrameTextures(textureIds);
        sequence.setAudioFiles(audios);

        sequence.setStrength(strength, true);
        sequence.setFlipped(flipped);
        sequence.setActive(false);

        // The next draw lays out the new session for the view.
        layoutDone = false;
    }

    private org.wysaid.sprite.TextureFilterSession overlay;
    private int overlayWidth, overlayHeight;

    public void loadOverlay(Context context, String path) {
        Bitmap bmp = BitmapFactory.decodeFile(path);
        int textureId = TextureLoader.loadTexture(bmp);

        // A texture id of 0 is treated as a failed load. It is only logged, and any earlier
        // overlay is kept.
        if (textureId == 0) {
            Logger.debug("sprite", "textID >>> " + textureId);
        } else {
            Logger.debug("sprite", "bitmap width:" + bmp.getWidth() + "; bitmap height:" + bmp.getHeight());
            // An earlier overlay is released before the new one takes its place. The new one's
            // size is stored for the face scale.
            if (overlay != null) {
                overlay.release();
            }
            overlay = org.wysaid.sprite.TextureFilterSession.create(textureId, bmp.getWidth(), bmp.getHeight(), false);
            overlayWidth = bmp.getWidth();
            overlayHeight = bmp.getHeight();
        }
    }

    protected void applyFaceTransform() {
        overlay.setRotation(faceResult.roll);
        // The scale is the eye distance over the overlay's own width, times scaleFactor. The
        // sequence's frame size plays no part here.
        float scale = faceResult.eyeDis / overlayWidth * scaleFactor;
        overlay.setScaling(scale, scale);

        // The hotspot is reapplied on every frame, so an offset set before loadOverlay still
        // reaches the overlay.
        overlay.setHotspot(offset.x, offset.y);

        overlay.moveTo(faceResult.noseX, faceResult.noseY);
    }

    public void setStrength(double strength) {
        this.strength = strength;
        if (sequence != null) {
            sequence.setStrength(strength, true);
        }
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        if (sequence != null) {
            sequence.setFlipped(flipped);
        }
    }

    public void setOffset(float x, float y) {
        offset.x = x;
        offset.y = y;
        // Without an overlay the offset is only stored; applyFaceTransform picks it up later.
        if (overlay != null) {
            overlay.setHotspot(x, y);
        }
    }

    public void setScaleFactor(float scale) {
        scaleFactor = scale;
    }

    @Override
    public void onTrigger() {
        sequence.setActive(true);
        sequence.restart();
    }

    @Override
    public boolean needsFace() {
        return ! sequence.isPlaying();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isValid() {
        return (sequence != null);
    }

    private long startTime = 0;

    // Fade timings, stored in milliseconds.
    private int fadeInDelay = 0, fadeInDuration = 0, fadeOutStart = 0, fadeOutDuration = 0;
    public void setFadeInDelay(double fadeInDelay) {
        // Seconds become whole milliseconds by truncation, so 1.2345 becomes 1234.
        this.fadeInDelay = (int)(1000 * fadeInDelay);
    }
    public void setFadeInDuration(double fadeInDuration) {
        this.fadeInDuration = (int)(1000 * fadeInDuration);
    }
    public void setFadeOutStart(double fadeOutStart) {
        this.fadeOutStart = (int)(1000 * fadeOutStart);
    }
    public void setFadeOutDuration(double fadeOutDuration) {
        this.fadeOutDuration = (int)(1000 * fadeOutDuration);
    }

    @Override
    public void onUpdate(double dt) {
        // The sequence advances by dt, while the fade below is timed by the system clock.
        sequence.update(dt);
        if (overlay == null) {
            return;
        }

        // The fade needs the sequence's position, so this runs only after the update above.
        int index = sequence.getFrameIndex();

        long nowSystemTime = System.currentTimeMillis();

        // The first frame of the sequence restarts the overlay fade.
        if (index == 0) {
            overlay.setAlpha(0.0f);
            // While the sequence stays on frame 0, the start time keeps moving forward. Fade
            // timing therefore counts from the last update spent on that frame.
            startTime = nowSystemTime;
        }

        // The fade is applied only when a positive delay is set. With a zero delay, the alpha
        // keeps whatever value was set last.
        if (fadeInDelay > 0) {
            int time = (int)(nowSystemTime - startTime);

            // The fade-in is linear over the span from delay to delay plus duration. With a delay
            // of 500 and a duration of 1000, time 1000 gives (1000 - 500) / 1000 = 0.5.
            if (time - fadeInDelay >= 0 && time - fadeInDelay < fadeInDuration) {
                float alpha = (float) (time - fadeInDelay) / (float)(fadeInDuration);
                overlay.setAlpha(alpha);
            } else if (time - fadeInDelay - fadeInDuration >= 0 && time < fadeOutStart) {
                overlay.setAlpha(1.0f);
            }

            // The fade-out is checked after the fade-in, so it wins where the two windows overlap.
            // With a start of 3000 and a duration of 500, time 3250 gives (500 - 250) / 500 = 0.5.
            // After the window ends, the alpha stays at its last value.
            if (time - fadeOutStart >= 0 && time - fadeOutStart <= fadeOutDuration) {
                float alpha = (float)(fadeOutDuration - (time - fadeOutStart)) / fadeOutDuration;
                overlay.setAlpha(alpha);
            }
        }
    }

    @Override
    public boolean needsRedraw() {
        if (triggerEvent == FaceTrackingEffect.TriggerEvent.FireEvent_Any) {
            if (needsFace()) {
                onTrigger();
            }
        } else {
            if (sequence.isFinished()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void draw(CGEFrameRenderer frameRenderer) {
        if (faceResult == null) {
            return;
        }

        if (timestamp != 0) {
            // A non-zero timestamp filters the camera frame first, so both layers are drawn over
            // the filtered image.
            frameRenderer.processWithFilter(timestamp);
        }

        if (!layoutDone) {
            applySpriteMode(sequence, viewWidth, viewHeight, frameWidth, frameHeight, fitMode);
            layoutDone = true;

        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        frameRenderer.bindImageFBO();
        // The overlay is rendered after the sequence so it lands on top. Its face transform is set
        // just before that render.
        sequence.render();
        if (overlay != null) {
            applyFaceTransform();
            overlay.render();
        }

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void setTriggerEvent(SpriteMode fitMode) {
        this.fitMode = fitMode;
        // With a known view size, the new mode is applied at once, using the session's own frame
        // size. Otherwise the mode is only stored, for the next draw that finds layoutDone false.
        if (sequence != null && viewWidth != 0 && viewHeight != 0) {
            applySpriteMode(sequence, viewWidth, viewHeight, sequence.getFrameSize().width, sequence.getFrameSize().height, this.fitMode);
            layoutDone = true;
        }
    }

    @Override
    public void release() {
        // The base class is released first, then the sequence and the overlay.
        super.release();

        if (sequence != null) {
            sequence.release();
            sequence = null;
        }

        if (overlay != null) {
            overlay.release();
            overlay = null;
        }
        textureIds = null;
    }

}
