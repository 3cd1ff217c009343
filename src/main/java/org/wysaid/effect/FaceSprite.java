/*
 * Shows a face-tracked animated sprite. unloadResources turns the first three paths into textures
 * and the rest into audio files for an ImageFilterSession, which starts inactive. With the
 * FireEvent_Any trigger, needsRedraw restarts the session through onTrigger whenever it is not
 * playing. With any other trigger, needsRedraw reports false once the sequence has finished.
 * onUpdate advances the session, and draw filters the camera frame, lays the session out once per
 * load, then rotates, scales and moves it onto the face before rendering it with blending.
 * Strength, flip and offset are kept in fields so they also reach a session created later.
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
import org.wysaid.sprite.ImageFilterSession;
import org.wysaid.nativePort.CGEFrameRenderer;

public class FaceSprite extends TrackingEffectBase {

    protected ImageFilterSession sequence;
    protected Vector<Integer> textureIds;

    protected int frameWidth;
    protected int frameHeight;
    protected double strength = 25.0;
    protected SpriteMode fitMode = SpriteMode.Sprite_CenterOrigin;
    protected boolean layoutDone = false;
    protected boolean flipped = false;
    protected FloatPoint offset = new FloatPoint(0, 0);
    protected float scaleFactor = 3.1f;

    @Override
    public void unloadResources(Context context, String[] resPaths) {
        // Paths after the third are treated as audio. audios stays null when there are three or
        // fewer paths, and it is handed to the session as null.
        textureIds = new Vector<Integer>(resPaths.length);
        LinkedList<String> audios = null;

        int cnt = 0;
        for (String path : resPaths) {
            if (cnt < 3) {
                Bitmap bmp = BitmapFactory.decodeFile(path);
                int textureId = TextureLoader.loadTexture(bmp);

                // The frame size comes from the first bitmap that decodes. The fields are never
                // reset, so a later load keeps the size found by an earlier one. If nothing
                // decodes, the size stays 0.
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
        sequence = ImageFilterSession.create(frameWidth, frameHeight, false);

        sequence.setFrameTextures(textureIds);
        sequence.setAudioFiles(audios);

        // Settings stored earlier by the setters are applied to the new session. The session then
        // stays inactive until onTrigger.
        sequence.setStrength(strength, true);
        sequence.setFlipped(flipped);
        sequence.setActive(false);

        // Clearing layoutDone makes the next draw lay out the new session for the current view
        // size.
        layoutDone = false;
        sequence.setHotspot(offset.x, offset.y);
    }

    protected void applyFaceTransform() {
        sequence.setRotation(faceResult.roll);
        // The scale is the on-screen eye distance relative to the frame width, times scaleFactor,
        // so the sprite grows as the face comes closer.
        float scale = faceResult.eyeDis / frameWidth * scaleFactor;
        sequence.setScaling(scale, scale);
        sequence.moveTo(faceResult.noseX, faceResult.noseY);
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
        if (sequence != null) {
            sequence.setHotspot(x, y);
        }
    }

    public void setScaleFactor(float scale) {
        // Nothing is pushed to the session here; the new factor takes effect on the next draw
        // through applyFaceTransform.
        scaleFactor = scale;
    }

    @Override
    public void onTrigger() {
        sequence.setActive(true);
        sequence.restart();
    }

    @Override
    public boolean needsFace() {
        // A face is wanted only while the sequence is not playing.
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

    @Override
    public void onUpdate(double dt) {
        sequence.update(dt);
    }

    @Override
    public boolean needsRedraw() {
        if (triggerEvent == FaceTrackingEffect.TriggerEvent.FireEvent_Any) {
            if (needsFace()) {
                // Any frame where the sequence is idle restarts it, so with this trigger the
                // animation loops without end.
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

        // A non-zero timestamp filters the camera frame first, so the sprite is drawn over the
        // filtered image.
        if (timestamp != 0) {
            frameRenderer.processWithFilter(timestamp);
        }

        if (!layoutDone) {
            applySpriteMode(sequence, viewWidth, viewHeight, frameWidth, frameHeight, fitMode);
            layoutDone = true;

        }
        frameRenderer.bindImageFBO();
        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE with one minus source alpha composites the sprite as premultiplied alpha over
        // what is already in the framebuffer.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        if (faceResult != null) {
            applyFaceTransform();
        }

        sequence.render();

        GLES20.glDisable(GLES20.GL_BLEND);
    }


    @Override
    public void release() {
        // The base class is released first, then the session.
        super.release();

        if (sequence != null) {
            sequence.release();
            sequence = null;
        }

        textureIds = null;
    }

}
