/*
 * Plays a video file and draws it through a face filter session over the renderer's image FBO
 * while a face result is present. loadResources opens the video. The first draw that has a face
 * result and a known video size builds the session. After that, each such draw refreshes the video
 * frame and sets the session's rotation, scale and position from the face result. Intensity and
 * center set before the session exists are kept in fields and applied when it is created.
 */
package org.wysaid.effect;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import org.wysaid.geometry.FloatPoint;
import org.wysaid.video.VideoPlayer;
import org.wysaid.sprite.FaceFilterSession;
import org.wysaid.texture.TextureInfo;
import org.wysaid.nativePort.CGEFrameRenderer;

public class FaceEnlargeEyeVideoRenderer extends VideoSprite {

    @Override
    public void loadResources(Context context, String[] fileNames) {
        videoSource = new VideoPlayer(context);
        this.player = videoSource;

        // Only the first file name is used, turned into a file URI. If opening fails, the player
        // is released and set to null.
        Uri selectedVideo = Uri.parse("file://" + fileNames[0]);
        if(!this.player.open(selectedVideo)) {
            this.player.release();
            this.player = null;
        }
    }


    @Override
    public void draw(CGEFrameRenderer renderer) {
        if (timestamp != 0) {
            renderer.processWithFilter(timestamp);
        }

        if (faceResult != null) {
            if (faceFilter == null) {
                int width = videoSource.getWidth();
                int height = videoSource.getHeight();
                // Until the video reports a nonzero size, no session is built and nothing is
                // drawn; the next draw tries again.
                if (width == 0 || height == 0) {
                    return;
                }
                int texID = videoSource.getTextureId();
                TextureInfo texInfo = new TextureInfo(texID, width, height, false);
                faceFilter = FaceFilterSession.create(texInfo, true);
                faceFilter.setIntensity(eyeEnlargeScale);
                faceFilter.setCenter(eyeCenter.x, eyeCenter.y);
                frameWidth = width;
                videoSource.attachSprite(faceFilter);
            }

            GLES20.glEnable(GLES20.GL_BLEND);
            // The source is treated as premultiplied alpha and composited over the existing FBO
            // contents.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            renderer.bindImageFBO();

            GLES20.glViewport(0, 0, viewWidth, viewHeight);

            videoSource.updateFrame();

            applyFaceTransform();
            faceFilter.render();
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    protected void applyFaceTransform() {
        faceFilter.setRotation(faceResult.roll);
        // frameWidth is the video width recorded when the session was built. For example, eyeDis
        // 120, frameWidth 720 and eyeDisFactor 2.3 give 120 / 720 * 2.3 ≈ 0.383.
        float scale = faceResult.eyeDis / frameWidth * eyeDisFactor;
        faceFilter.setScale(scale, scale);
        faceFilter.setPosition(faceResult.eyeCenterX, faceResult.eyeCenterY);
    }

    @Override
    public boolean needsFace() {
        // Face data is wanted while keepRunning is set or the renderer is not paused for lack of a
        // face, and only until the video finishes.
        return (keepRunning || !pausedWithoutFace) && !player.isFinished();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean needsRedraw() {
        return true;
    }

    public void setEyeEnlargeScale(float ratio) {
        eyeEnlargeScale = ratio;
        if (faceFilter != null) {
            faceFilter.setIntensity(ratio);
        }
    }

    public void setEyeCenter(float x, float y) {
        eyeCenter.x = x;
        eyeCenter.y = y;
        if (faceFilter != null) {
            faceFilter.setCenter(x, y);
        }

    }

    public void setEyeDisFactor(float factor) {
        // This value is read again on every draw through applyFaceTransform, so it takes effect at
        // the next frame without touching the session.
        eyeDisFactor = factor;
    }

    public void setKeepRunning(boolean keepRunning) {
        this.keepRunning = keepRunning;
    }

    protected float frameWidth;
    protected float eyeEnlargeScale = 0.3f;
    protected FloatPoint eyeCenter = new FloatPoint(0.0f, 0.0f);
    protected float eyeDisFactor = 2.3f;

    FaceFilterSession faceFilter;
    protected boolean pausedWithoutFace = false;
    protected boolean keepRunning = true;
    VideoPlayer videoSource;
}
