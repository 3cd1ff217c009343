/*
 * Composites a playing video and three face-anchored sprites: an image sequence at the nose, a
 * nose image, and a head image at the eye center. Setters store values and forward them to sprites
 * that already exist, and the stored values are used again when draw recomputes each transform.
 * draw runs an optional timestamp filter, anchors the face sprite to the view once, then draws
 * video, face, nose and head in that order with premultiplied-alpha blending. Each sprite is
 * rotated by the face roll and scaled by eyeDis divided by its image width times its own factor.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.Vector;

import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.geometry.FloatPoint;
import org.wysaid.texture.TextureLoader;
import org.wysaid.log.Logger;
import org.wysaid.video.VideoPlayer;
import org.wysaid.sprite.ImageFilterSession;
import org.wysaid.sprite.TextureFilterSession;
import org.wysaid.filter.VideoFilter;

public class FaceOverlayRenderer extends TrackingEffectBase {

    private int noseHeight;
    private int noseWidth;
    private float noseScale = 2;
    private TextureFilterSession noseTexture;
    private int headHeight;
    private int headWidth;
    private float eyeScale = 2;

    /**
     * Forwarded at once when the face sprite exists; otherwise it is read when setFaceImages
     * creates the sprite.
     */
    public void setSmoothing(double mSmoothing) {
        this.smoothing = mSmoothing;
        if (faceFilter != null) {
            faceFilter.setSmoothing(smoothing, true);
        }
    }

    public void setFaceImages(String[] fileNames) {
        // Only the first three paths become textures. An undecodable path still uses one of those
        // three slots but adds nothing, and every later path is handed over as a resource name.
        textureIds = new Vector<>(fileNames.length);
        LinkedList<String> imageFilePaths = null;

        int i = 0;
        for (String path : fileNames) {
            if (i < 3) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    ++i;
                    continue;
                }
                final int textureId = TextureLoader.loadTexture(bitmap);
                // The first bitmap that decodes sets the sprite size used for creation and in
                // applyFaceTransform.
                if (faceWidth == 0) {
                    faceWidth = bitmap.getWidth();
                    faceHeight = bitmap.getHeight();
                }
                textureIds.add(textureId);
                ++i;
            } else {
                if (imageFilePaths == null)
                    imageFilePaths = new LinkedList<>();
                imageFilePaths.add(path);
            }
        }

        faceFilter = ImageFilterSession.create(faceWidth, faceHeight, false);
        faceFilter.setTextureIds(textureIds);
        faceFilter.setResourceNames(imageFilePaths);
        faceFilter.setSmoothing(smoothing, true);
        faceFilter.setMirror(mirror);
        faceFilter.setLooping(false);
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        if (faceFilter != null) {
            faceFilter.setMirror(mirror);
        }
    }

    public void loadVideo(Context context, String video) {
        // An empty path keeps any current video. A load failure releases the new player and leaves
        // videoSource null, so isValid fails.
        if (TextUtils.isEmpty(video)) {
            Logger.debug("FaceFx", "video is null.");
            return;
        }
        if (videoSource != null) {
            videoSource.release();
        }
        videoSource = new VideoPlayer(context);
        if (!videoSource.load(video)) {
            videoSource.release();
            videoSource = null;
            return;
        }
        // The flip filter is created once and reused across loads. Scale (1, -1) flips the video
        // vertically, and videoScale sets its intensity.
        if (flipFilter == null) {
            flipFilter = VideoFilter.create(true);
        }
        if (flipFilter != null) {
            flipFilter.setScale(1.0f, -1.0f);
            flipFilter.setIntensity(videoScale);
        }
        videoSource.setFilter(flipFilter);
    }

    public void loadNoseImage(String inUnityPath) {
        if (TextUtils.isEmpty(inUnityPath)) {
            Logger.debug("FaceFx", "nose image is null.");
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(inUnityPath);
        int textID = TextureLoader.loadTexture(bitmap);
        if (textID == 0) {
            Logger.debug("FaceFx", "textID >>> " + textID);
        } else {
            Logger.debug("FaceFx", "bitmap width:" + bitmap.getWidth() + "; bitmap height:" + bitmap.getHeight());
            // The old nose sprite is released before the new one replaces it.
            if (noseTexture != null) {
                noseTexture.release();
            }
            noseTexture = TextureFilterSession.create(textID, bitmap.getWidth(), bitmap.getHeight(), false);
            noseWidth = bitmap.getWidth();
            noseHeight = bitmap.getHeight();
        }
    }

    public void setNoseScale(float f) {
        noseScale = f;
    }

    public void setNoseOffset(float x, float y) {
        // Must follow a successful loadNoseImage because noseTexture is used without a null check.
        // applyNoseTransform reapplies the stored offset each frame.
        noseOffset.x = x;
        noseOffset.y = y;
        noseTexture.setOffset(x, y);
    }

    public void loadHeadImage(String inUnityPath) {
        if (TextUtils.isEmpty(inUnityPath)) {
            Logger.debug("FaceFx", "head image is null.");
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(inUnityPath);
        int textID = TextureLoader.loadTexture(bitmap);
        if (textID == 0) {
            Logger.debug("FaceFx", "textID >>> " + textID);
        } else {
            Logger.debug("FaceFx", "bitmap width:" + bitmap.getWidth() + "; bitmap height:" + bitmap.getHeight());
            headTexture = TextureFilterSession.create(textID, bitmap.getWidth(), bitmap.getHeight(), false);
            headWidth = bitmap.getWidth();
            headHeight = bitmap.getHeight();
        }
    }

    public void setEyeScale(float f) {
        eyeScale = f;
    }

    public void setEyeOffset(float x, float y) {
        // Must follow a successful loadHeadImage because headTexture is used without a null check.
        eyeOffset.x = x;
        eyeOffset.y = y;
        headTexture.setOffset(x, y);
    }

    public void setFaceScale(float f) {
        faceScale = f;
    }

    public void setFaceOffset(float x, float y) {
        faceOffset.x = x;
        faceOffset.y = y;
        if (faceFilter != null) {
            faceFilter.setOffset(x, y);
        }
    }

    @Override
    public void onUpdate(double time) {
        faceFilter.update(time);
    }

    @Override
    public void draw(CGEFrameRenderer renderer) {
        if (faceResult == null) {
            return;
        }

        if (timestamp != 0) {
            renderer.processWithFilter(timestamp);
        }

        // Anchoring uses the view size at the first draw and is not redone afterward.
        if (!rendered) {
            applySpriteMode(faceFilter, viewWidth, viewHeight, faceWidth, faceHeight, anchorMode);
            rendered = true;
        }

        renderer.bindImageFBO();

        //开始绘制视频和脸部特效
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        // The video is drawn first, so the sprites land on top of it.
        videoSource.update();
        videoSource.draw();

        applyFaceTransform();
        faceFilter.apply();

        applyNoseTransform();
        noseTexture.apply();

        applyEyeTransform();
        headTexture.apply();

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    protected int faceWidth = 0;
    protected int faceHeight;

    protected ImageFilterSession faceFilter;
    protected double smoothing = 25;
    protected boolean mirror = false;

    protected SpriteMode anchorMode = SpriteMode.Sprite_CenterOrigin;

    private float faceScale = 4.5f;
    protected FloatPoint faceOffset = new FloatPoint(0.0f, 0.0f);


    protected Vector<Integer> textureIds;


    protected void applyFaceTransform() {
        faceFilter.setRotation(faceResult.roll);
        // E.g. eyeDis 120 and a 300 px wide face image with faceScale 4.5 give 1.8.
        float scale = faceResult.eyeDis / faceWidth * faceScale;
        faceFilter.setScale(scale, scale);
        faceFilter.setOffset(faceOffset.x, faceOffset.y);
        faceFilter.setPosition(faceResult.noseX, faceResult.noseY);
    }

    protected void applyNoseTransform() {
        noseTexture.setRotation(faceResult.roll);
        // E.g. eyeDis 120 with a 60 px nose image and noseScale 2 gives 4.0.
        float scale = faceResult.eyeDis / noseWidth * noseScale;
        noseTexture.setScale(scale, scale);
        noseTexture.setOffset(noseOffset.x, noseOffset.y);
        noseTexture.setPosition(faceResult.noseX, faceResult.noseY);
    }

    protected void applyEyeTransform() {
        headTexture.setRotation(faceResult.roll);
        // The head sprite uses eyeScale and sits at the midpoint between the eyes, not at the
        // nose.
        float scale = faceResult.eyeDis / headWidth * eyeScale;
        headTexture.setScale(scale, scale);
        headTexture.setOffset(eyeOffset.x, eyeOffset.y);
        headTexture.setPosition(faceResult.eyeCenterX, faceResult.eyeCenterY);
    }

    protected boolean rendered = false;
    protected VideoPlayer videoSource;
    protected float videoScale = 0.3f;
    protected VideoFilter flipFilter;
    private TextureFilterSession headTexture;
    protected FloatPoint noseOffset = new FloatPoint(0, 0);
    protected FloatPoint eyeOffset = new FloatPoint(0, 0);

    @Override
    public boolean needsFace() {
        return false;
    }

    @Override
    public boolean isReady() {
        // Restarts the video whenever it is not playing, so the video plays in a loop.
        if (!videoSource.isPlaying()) {
            videoSource.start();
        }

        return true;
    }

    @Override
    public boolean needsRedraw() {
        // needsFace returns false in this class, so the FireEvent_Any branch returns true without
        // triggering; any other trigger stops redrawing once the face sequence finishes.
        if (triggerEvent == FaceTrackingEffect.TriggerEvent.FireEvent_Any) {
            if (needsFace()) {
                onTrigger();
            }
        } else {
            if (faceFilter.isFinished()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isValid() {
        // All four drawables must exist, because draw uses each of them without a null check.
        return faceFilter != null && videoSource != null && noseTexture != null && headTexture != null;
    }

    @Override
    public void release() {
        super.release();
        if (faceFilter != null) {
            faceFilter.release();
            faceFilter = null;
        }

        if (videoSource != null) {
            videoSource.release();
            videoSource = null;
        }

        if (noseTexture != null) {
            noseTexture.release();
            noseTexture = null;
        }

        if (headTexture != null) {
            headTexture.release();
            headTexture = null;
        }
    }

}
