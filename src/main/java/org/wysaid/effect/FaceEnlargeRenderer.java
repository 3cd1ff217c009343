/*
 * Warps one face's features into a video-driven mouth effect: a native filter enlarges the eyes
 * and mouth, then two blended players, a mouth sprite fed by a third video and an optional nose
 * image are drawn over the frame. loadResources fills the three players from paths 0, 1 and 2, and
 * unloadResources turns the first image path into the nose sprite and creates the native filter
 * once. needsRedraw drives playback: an open mouth starts all players when they are idle, and a
 * long run of closed-mouth frames rewinds them.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.nativePort.CGEImageFilter;
import org.wysaid.geometry.FloatPoint;
import org.wysaid.texture.TextureLoader;
import org.wysaid.log.Logger;
import org.wysaid.video.VideoPlayer;
import org.wysaid.sprite.FaceFilterSession;
import org.wysaid.sprite.TextureFilterSession;
import org.wysaid.texture.TextureInfo;

public class FaceEnlargeRenderer extends DualVideoEffect {

    protected FaceFilterSession mouthFilter;
    protected TextureFilterSession noseFilter;
    /**
     * Shared multiplier: it is the mouth sprite's fixed scale and the factor on the nose sprite's
     * eye-distance-based scale.
     */
    protected float enlargeScale = 2.3f;
    protected float intensity = 0.3f;
    protected FloatPoint mouthOffset = new FloatPoint(0.0f, -0.8f);
    protected float frameWidth;
    protected float noseImageWidth;
    protected VideoPlayer primaryFilter;
    /**
     * Native filter handle; 0 means none exists, which is what unloadResources tests before
     * creating one and what release restores.
     */
    protected long enlargeFilterId;
    /**
     * Consecutive frames with the mouth closed, counted in needsRedraw and reset by an open mouth
     * or a rewind.
     */
    protected int closedFrames = 0;

    @Override
    public void onTrigger() {
        // The three players are started together, so their clips stay aligned when needsRedraw
        // rewinds them together.
        primaryFilter.start();
        secondaryPlayer.start();
        primaryPlayer.start();
    }

    @Override
    public void unloadResources(Context context, String[] imageNames) {
        // Only the first path is read; any later entries are ignored.
        Logger.debug("FaceFx", "imageNames[0]:" + imageNames[0]);
        Bitmap bitmap = BitmapFactory.decodeFile(imageNames[0]);
        if (bitmap == null) {
            Logger.debug("FaceFx", "bitmap is null");
        }
        int textID = TextureLoader.loadTexture(bitmap);
        // A texture id of 0 means loading failed, so the nose sprite stays null and draw skips the
        // nose step.
        if (textID == 0) {
            Logger.debug("FaceFx", "textID >>> " + textID);
        } else {
            noseImageWidth = bitmap.getWidth();
            noseFilter = TextureFilterSession.create(textID, bitmap.getWidth(), bitmap.getHeight(), false);
            // The check keeps repeated calls from creating a second native filter.
            if (enlargeFilterId == 0) {
                enlargeFilterId = CGEImageFilter.createEnlarge2EyesAndMouthFilter();
                CGEImageFilter.setEnlarge2EyesFilterIntensity(enlargeFilterId, 1.0f);
            }
        }
    }

    @Override
    public void loadResources(Context context, String[] videoPaths) {
        // Fewer than three paths leaves the players null, so isValid reports false.
        if (videoPaths == null || videoPaths.length < 3)
            return;

        primaryPlayer = new VideoPlayer(context);
        secondaryPlayer = new VideoPlayer(context);
        primaryFilter = new VideoPlayer(context);


        // The || chain short-circuits: once one load fails the rest are skipped, and all three
        // players are released and cleared so isValid fails.
        if (!primaryFilter.load(videoPaths[0]) ||
                !primaryPlayer.load(videoPaths[1]) ||
                !secondaryPlayer.load(videoPaths[2])) {
            primaryPlayer.release();
            secondaryPlayer.release();
            primaryFilter.release();

            primaryFilter = null;
            secondaryPlayer = primaryPlayer = null;
        }

    }

    @Override
    public void draw(CGEFrameRenderer renderer) {
        if (faceResult == null)
            return;

        if (timestamp != 0)
            renderer.processWithFilter(timestamp);

        if (enlargeFilterId != 0) {
            // 默认大眼特效的参数设置
            float radius = faceResult.eyeDis * 0.3f;
            CGEImageFilter.setEnlarge2EyesFilterArgs(enlargeFilterId,
                    radius,
                    radius,
                    faceResult.leftEyeX, faceResult.leftEyeY,
                    faceResult.rightEyeX, faceResult.rightEyeY
            );
            CGEImageFilter.setEnlarge2EyesAndMouthFilterArgs(enlargeFilterId,
                    radius * 1.5f,
                    faceResult.mouthX,
                    faceResult.mouthY
            );

            renderer.processWithFilter(enlargeFilterId);
        }

        // Lazy setup that waits until the first video reports a nonzero size; if the blend filter
        // still cannot be built, draw returns and the setup runs again next frame.
        if (mouthFilter == null || blendFilter == null) {
            int imageWidth = primaryFilter.getWidth();
            int imageHeight = primaryFilter.getHeight();
            if (imageWidth == 0 || imageHeight == 0)
                return;

            int imageID = primaryFilter.getTextureId();

            TextureInfo info = new TextureInfo(imageID, imageWidth, imageHeight);
            mouthFilter = FaceFilterSession.create(info, true);
            mouthFilter.setIntensity(intensity);
            frameWidth = (float) imageWidth;
            mouthFilter.setOffset(mouthOffset.x, mouthOffset.y);
            // The first video renders into the mouth sprite, so the sprite shows the current video
            // frame.
            primaryFilter.setTarget(mouthFilter);

            initBlendFilter();
            if (blendFilter == null)
                return;
        }

        GLES20.glEnable(GLES20.GL_BLEND);


        // Both players are advanced before blendFilter.prepare so the blend reads this frame's
        // textures.
        primaryPlayer.update();
        secondaryPlayer.update();

        blendFilter.prepare();
        renderer.bindImageFBO();
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        // Premultiplied-alpha blending: the source is added as is and the destination is scaled by
        // one minus source alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        blendFilter.apply();

        primaryFilter.update();


        updateMouthFilter();
        mouthFilter.apply();

        // The nose is drawn only while the first video plays.
        if (primaryFilter.isPlaying() && noseFilter != null) {
            updateNoseFilter();
            noseFilter.apply();
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public boolean needsFace() {
        // True only when all three players are idle; needsRedraw uses it to decide whether to
        // start them.
        return !(primaryFilter.isPlaying() || primaryPlayer.isPlaying() || secondaryPlayer.isPlaying());
    }

    @Override
    public boolean isReady() {
        return true;
    }

    protected void updateMouthFilter() {
        mouthFilter.setScale(enlargeScale, enlargeScale);
        mouthFilter.setPosition(faceResult.mouthX, faceResult.mouthY);
    }

    protected void updateNoseFilter() {
        noseFilter.setRotation(faceResult.roll);
        // Scale tracks face size, e.g. eyeDis 100 with a 200 px nose image and enlargeScale 2.3
        // gives 1.15.
        float scale = faceResult.eyeDis / noseImageWidth * enlargeScale;
        noseFilter.setScale(scale, scale);
        noseFilter.setPosition(faceResult.noseX, faceResult.noseY);
    }

    public void setIntensity(float intensity) {
        // Stored so a mouth sprite created later in draw picks it up; an existing sprite is
        // updated at once.
        this.intensity = intensity;
        if (mouthFilter != null) {
            mouthFilter.setIntensity(intensity);
        }
    }

    @Override
    public boolean needsRedraw() {
        if(faceResult != null) {
            if(faceResult.isMouthOpen) {
                if(needsFace()) {
                    onTrigger();
                }
                closedFrames = 0;
                return true;
            } else {
                ++closedFrames;
                // The 16th consecutive closed frame rewinds all players if any is playing; with
                // nothing playing the counter keeps growing until the mouth opens.
                if(closedFrames > 15) {
                    if(primaryFilter.isPlaying() || primaryPlayer.isPlaying() || secondaryPlayer.isPlaying()) {
                        primaryFilter.rewind();
                        secondaryPlayer.rewind();
                        primaryPlayer.rewind();
                        closedFrames = 0;
                    }
                }//闭口15帧开始重绘，达到特效的效果
            }
        }
        // Redraw continues only while the first video plays.
        return primaryFilter.isPlaying();
    }

    @Override
    public boolean isValid() {
        return primaryFilter != null && primaryPlayer != null && secondaryPlayer != null;
    }

    @Override
    public void release() {
        // Releases the first video and the native filter, zeroing the handle so a second release
        // does nothing more.
        super.release();
        if(primaryFilter != null) {
            primaryFilter.release();
            primaryFilter = null;
        }
        if(enlargeFilterId != 0) {
            CGEImageFilter.releaseNativeFilter(enlargeFilterId);
            enlargeFilterId = 0;
        }
    }
}
