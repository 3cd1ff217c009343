/*
 * Tracks both eyes on each frame. A native two-eye enlarge filter warps the camera image, two
 * looping animated sprites follow the eyes, and two one-shot overlay animations play after
 * onTrigger restarts them. unloadResources builds the four EyeFilterSession sprites from two
 * images and creates the native filter; setFaceLandmarks must follow to give the sprites their
 * frame rects and size bases. onUpdate advances the animations by frame time, and draw places
 * every sprite from the current face result, rotating by roll and scaling by eye distance.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.Vector;

import org.wysaid.geometry.FloatPoint;
import org.wysaid.geom.FrameRect;
import org.wysaid.texture.TextureLoader;
import org.wysaid.log.Logger;
import org.wysaid.sprite.EyeFilterSession;
import org.wysaid.texture.TextureInfo;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.nativePort.CGEImageFilter;

public class EyeEnlargeEffect extends TrackingEffectBase {

    EyeFilterSession leftEyeEnlarger;
    EyeFilterSession rightEyeEnlarger;
    EyeFilterSession leftEyeOverlay;
    EyeFilterSession rightEyeOverlay;
    /**
     * Native filter handle; zero means it was not created or was released, and draw then skips the
     * warp.
     */
    long enlargeFilter;

    /**
     * Read only in unloadResources, where they are passed to setHotspot; changing them later does
     * not move existing sessions.
     */
    FloatPoint leftEyeOffset = new FloatPoint(0.0f, 0.0f);
    FloatPoint rightEyeOffset = new FloatPoint(0.0f, 0.0f);

    FloatPoint leftOverlayOffset = new FloatPoint(0.4f, -0.6f);
    FloatPoint rightOverlayOffset = new FloatPoint(-0.6f, -0.6f);

    /**
     * These stay 1 until setFaceLandmarks computes them from the first frame rect's width times texture width.
     */
    float leftScaleBase = 1.0f;
    float rightScaleBase = 1.0f;

    /**
     * Multiplies the eye-distance scale in draw, so 1.5 makes the sprites half again as large.
     */
    float leftScaleFactor = 1.0f; // leftScaleFactor 可以用于调节贴片大小
    float rightScaleFactor = 1.0f;

    @Override
    public void onTrigger() {
        leftEyeOverlay.restart();
        rightEyeOverlay.restart();
    }

    @Override
    public void draw(CGEFrameRenderer renderer) {
        // Without a face result nothing is drawn, not even the timestamp pass.
        if(faceResult == null)
            return;

        if(timestamp != 0) {
            renderer.processWithFilter(timestamp);
        }

        if(enlargeFilter != 0) {
            // Half the eye distance is passed as both of the first two filter arguments, so an
            // eyeDis of 120 gives 60 for each.
            float eyeunit = faceResult.eyeDis / 2.0f;

            CGEImageFilter.setEnlarge2EyesFilterArgs(enlargeFilter, eyeunit, eyeunit, faceResult.leftEyeX, faceResult.leftEyeY, faceResult.rightEyeX, faceResult.rightEyeY);
            renderer.processWithFilter(enlargeFilter);
        }

        // The sprites are drawn into the image FBO after the native passes, so they sit on top of
        // the warped frame.
        renderer.bindImageFBO();

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        // For example, eyeDis 120 with leftScaleBase 60 (rect width 0.5 times texture width 120) gives a scale
        // of 2.
        float eyeScale = faceResult.eyeDis / leftScaleBase * leftScaleFactor;

        leftEyeEnlarger.setRotation(faceResult.roll);
        leftEyeEnlarger.setScale(eyeScale, eyeScale);
        leftEyeEnlarger.moveTo(faceResult.leftEyeX, faceResult.leftEyeY);
        leftEyeEnlarger.render();

        rightEyeEnlarger.setRotation(faceResult.roll);
        rightEyeEnlarger.setScale(eyeScale, eyeScale);
        rightEyeEnlarger.moveTo(faceResult.rightEyeX, faceResult.rightEyeY);
        rightEyeEnlarger.render();

        // Overlays draw only while both are running; once either stops they are skipped until
        // onTrigger restarts them.
        if(!leftEyeOverlay.isStopped() && !rightEyeOverlay.isStopped()) {
            // Overlays use rightScaleBase, which setFaceLandmarks derives from the overlay texture
            // width and the rightEye rects.
            eyeScale = faceResult.eyeDis / rightScaleBase * rightScaleFactor;
            leftEyeOverlay.setRotation(faceResult.roll);
            leftEyeOverlay.setScale(eyeScale, eyeScale);
            leftEyeOverlay.moveTo(faceResult.leftEyeX, faceResult.leftEyeY);
            leftEyeOverlay.render();

            rightEyeOverlay.setRotation(faceResult.roll);
            rightEyeOverlay.setScale(eyeScale, eyeScale);
            rightEyeOverlay.moveTo(faceResult.rightEyeX, faceResult.rightEyeY);
            rightEyeOverlay.render();
        }

        GLES20.glDisable(GLES20.GL_BLEND);

    }

    @Override
    public void onUpdate(double frameTime) {
        // Enlarger sprites always advance; overlays advance only while both are running, matching
        // the condition in draw.
        leftEyeEnlarger.update(frameTime);
        rightEyeEnlarger.update(frameTime);
        if(!leftEyeOverlay.isStopped() && !rightEyeOverlay.isStopped()) {
            leftEyeOverlay.update(frameTime);
            rightEyeOverlay.update(frameTime);
        }
    }

    @Override
    public boolean needsFace() {
        // Only the left overlay is checked; face tracking is requested while it is stopped.
        return leftEyeOverlay.isStopped();
    }

    @Override
    public boolean needsRedraw() {
        return true;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void unloadResources(Context context, String[] res) {

        Bitmap leftImg = BitmapFactory.decodeFile(res[0]);
        Bitmap rightImg = BitmapFactory.decodeFile(res[1]);

        int leftTexture = TextureLoader.loadTexture(leftImg);
        int rightTexture = TextureLoader.loadTexture(rightImg);

        // Each image yields two TextureInfo views of one texture, differing only in the last flag.
        TextureInfo leftMask = new TextureInfo(leftTexture, leftImg.getWidth(), leftImg.getHeight(), true);
        TextureInfo leftRender = new TextureInfo(leftTexture, leftImg.getWidth(), leftImg.getHeight(), false);
        TextureInfo rightMask = new TextureInfo(rightTexture, rightImg.getWidth(), rightImg.getHeight(), true);
        TextureInfo rightRender = new TextureInfo(rightTexture, rightImg.getWidth(), rightImg.getHeight(), false);

        // Both enlargers draw from the left image and both overlays from the right image.
        leftEyeEnlarger = EyeFilterSession.create(leftMask, false);
        rightEyeEnlarger = EyeFilterSession.create(leftRender, false); // 采用一张图区分左右眼， 需要制定左右眼filter, flip_y
        leftEyeOverlay = EyeFilterSession.create(rightMask, false);
        rightEyeOverlay = EyeFilterSession.create(rightRender, false);
        // The left overlay gets an x flip scale of -1 while the right keeps 1, so the two copies
        // of the right image differ only in horizontal direction.
        leftEyeOverlay.setFlipScale(-1.0f, 1.0f);
        rightEyeOverlay.setFlipScale(1.0f, 1.0f);

        // Enlargers loop continuously and overlays play once per trigger; all four run at 25
        // frames per second.
        leftEyeEnlarger.setLooping(true);
        rightEyeEnlarger.setLooping(true);
        leftEyeOverlay.setLooping(false);
        rightEyeOverlay.setLooping(false);
        leftEyeEnlarger.setFrameRate(25.0, true);
        rightEyeEnlarger.setFrameRate(25.0, true);
        leftEyeOverlay.setFrameRate(25.0, true);
        rightEyeOverlay.setFrameRate(25.0, true);

        leftEyeEnlarger.setHotspot(leftEyeOffset.x, leftEyeOffset.y);
        rightEyeEnlarger.setHotspot(rightEyeOffset.x, rightEyeOffset.y);
        leftEyeOverlay.setHotspot(leftOverlayOffset.x, leftOverlayOffset.y);
        rightEyeOverlay.setHotspot(rightOverlayOffset.x, rightOverlayOffset.y);

        //放眼特效直接采用cge的接口
        if(enlargeFilter == 0) {
            enlargeFilter = CGEImageFilter.createEnlarge2EyesFilter();
            if(enlargeFilter != 0) {
                CGEImageFilter.setEnlarge2EyesFilterIntensity(enlargeFilter, 0.9f);
            } else {
                Logger.error("wysaid", "创建放大双眼效果失败, 将跳过此效果!");
            }
        }

    }

    /**
     * Must run after unloadResources, since it uses all four sessions and their textures. Both
     * enlargers take the leftEye rects and both overlays take the rightEye rects, and each list
     * needs at least one element.
     */
    public void setFaceLandmarks(Vector<FrameRect> leftEye, Vector<FrameRect> rightEye) {
        leftEyeEnlarger.setFrames(leftEye);
        rightEyeEnlarger.setFrames(leftEye);
        leftEyeOverlay.setFrames(rightEye);
        rightEyeOverlay.setFrames(rightEye);

        // Calling play then stop leaves the overlays stopped, ready for the restart in onTrigger,
        // while the enlargers keep playing.
        leftEyeEnlarger.play();
        rightEyeEnlarger.play();
        leftEyeOverlay.play();
        rightEyeOverlay.play();
        leftEyeOverlay.stop();
        rightEyeOverlay.stop();

        float beauty_eyebrow_expand = leftEyeEnlarger.getTextureInfo().width;
        leftScaleBase = leftEye.get(0).width * beauty_eyebrow_expand;

        beauty_eyebrow_expand = leftEyeOverlay.getTextureInfo().width;
        rightScaleBase = rightEye.get(0).width * beauty_eyebrow_expand;
    }

    @Override
    public boolean isValid() {
        return this.leftEyeEnlarger != null && this.rightEyeEnlarger != null && this.leftEyeOverlay != null && this.rightEyeOverlay != null;
    }

    @Override
    public void release() {
        super.release();

        if(leftEyeEnlarger != null) {
            leftEyeEnlarger.release();
            leftEyeEnlarger = null;
        }

        if(rightEyeEnlarger != null) {
            rightEyeEnlarger.release();
            rightEyeEnlarger = null;
        }

        if(leftEyeOverlay != null) {
            leftEyeOverlay.release();
            leftEyeOverlay = null;
        }

        if(rightEyeOverlay != null) {
            rightEyeOverlay.release();
            rightEyeOverlay = null;
        }

        // The native filter is freed explicitly and the handle zeroed, so a second release does
        // nothing.
        if(enlargeFilter != 0) {
            CGEImageFilter.releaseNativeFilter(enlargeFilter);
            enlargeFilter = 0;
        }
    }
}
