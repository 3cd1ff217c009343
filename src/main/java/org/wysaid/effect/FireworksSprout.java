/*
 * Plays two videos over a tracked face, each through its own FaceFilterSession: videoB is scaled
 * and rotated to the eyes on every draw, and videoA is drawn over it, placed at the mouth when
 * triggered. loadResources must open both before the other methods run, since they use the players
 * without null checks. The sessions are created lazily in draw once each video reports a nonzero
 * size, and draw then blends B and then A into the renderer's image FBO.
 */
package org.wysaid.effect;

import android.content.Context;
import android.opengl.GLES20;

import org.wysaid.texture.TextureInfo;
import org.wysaid.geometry.FloatPoint;
import org.wysaid.log.Logger;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.sprite.FaceFilterSession;
import org.wysaid.video.VideoPlayer;

public class FireworksSprout extends TrackingEffectBase {

    //视频一播放的时候，脸部显示视频二
    protected VideoPlayer videoA; //插入的前景视频
    protected VideoPlayer videoB; //人头部的背景渲染

    /**
     * Pushed into both sessions when they are created and by setStrength; 0.3 by default.
     */
    protected float strength;
    /**
     * Given to filterA when it is created; setOffset also updates both live sessions.
     */
    protected FloatPoint offset;
    protected float videoScale;
    protected float widthA;
    /**
     * Width of videoB, the divisor when scaling B to the eye distance.
     */
    protected float widthB;

    FaceFilterSession filterA;
    FaceFilterSession filterB;

    //是否已经开始播放视频B
    private boolean started = false;

    public FireworksSprout() {
        strength = 0.3f;
        videoScale = 2.3f;
        offset = new FloatPoint(0, 0);
    }

    @Override
    public boolean needsRedraw() {
        // True only while both videos are playing.
        return videoA.isPlaying() && videoB.isPlaying();
    }

    @Override
    public boolean needsFace() {
        // Face tracking is needed until videoA finishes.
        return  !videoA.isFinished();
    }

    @Override
    public void onTrigger() {
        // videoB starts on the first trigger only; later triggers just start videoA again.
        if(!started) {
            videoB.play();
            started = true;
        }

        // filterA exists only after draw has seen videoA's size, so a trigger before that starts A
        // without placing it.
        if(filterA != null) {
            applyMouthTransform();
        }
        videoA.start();
    }

    /**
     * A is placed only here, so it stays at the mouth position of the last trigger rather than
     * following the face; the offset (0, 0.3) also overrides any set by setOffset.
     */
    protected void applyMouthTransform() {
        filterA.setScale(videoScale, videoScale);
        filterA.setOffset(0, 0.3f);
        filterA.setPosition(faceResult.mouthX, faceResult.mouthY);
    }

    /**
     * Runs on every draw so B follows the face roll and eye centre; draw sets widthB before the
     * first call.
     */
    protected void applyFaceTransform() {
        filterB.setRoll(faceResult.roll);
        // For example, eyeDis 80, widthB 320 and videoScale 2.3 give 0.575.
        float scalevB = faceResult.eyeDis / widthB * videoScale;
        filterB.setScale(scalevB, scalevB);
        filterB.setPosition(faceResult.eyeCenterX, faceResult.eyeCenterY);
    }

    /**
     * Needs at least two paths: files[0] becomes videoA and files[1] videoB. A failed open nulls
     * that player, which makes isValid false; only B is prepared here.
     */
    @Override
    public void loadResources(Context ctx, String[] files) {
        //初始化视频流
        if (files == null || files.length < 2) {
            Logger.debug("wysaid", "CGETE_FireworksSprout setVideos error.");
            return;
        }

        videoA = new VideoPlayer(ctx);
        videoB = new VideoPlayer(ctx);

        //视频播放
        if (!videoA.open(files[0])) {
            videoA.close();
            videoA = null;
        }

        if (!videoB.open(files[1])) {
            videoB.close();
            videoB = null;
        } else {
            videoB.prepare();
        }
    }

    @Override
    public void draw(CGEFrameRenderer dstRenderer) {

        // Without a face nothing is drawn.
        if(faceResult == null) {
            return;
        }

        if(timestamp != 0) {
            dstRenderer.processWithFilter(timestamp);
        }

        //生成 filterA
        if(filterA == null) {

            int width = videoA.getWidth();
            int height = videoA.getHeight();

            // The frame is skipped until the decoder reports a size; because filterA is built
            // first, filterB waits for it too.
            if(width == 0 || height == 0) {
                return;
            }

            int videoATexId = videoA.getTextureId();
            filterA = FaceFilterSession.create(
                    new TextureInfo(videoATexId, width, height),
                    true
            );
            filterA.setStrength(strength);

            widthA = width;
            filterA.setOffset(offset.x, offset.y);

            videoA.setFilter(filterA);
        }

        //生成 filterB
        if(filterB == null) {
            int width = videoB.getWidth();
            int height = videoB.getHeight();

            if(width == 0 || height == 0) {
                return;
            }

            int videoBTexId = videoB.getTextureId();

            filterB = FaceFilterSession.create(
                    new TextureInfo(videoBTexId, width, height),
                    true
            );

            widthB = width;
            filterB.setStrength(strength);
            filterB.setOffset(0, 2.0f);
            videoB.setFilter(filterB);
        }

        // blend to render A and B
        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending; rendering B before A
        // puts A on top.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        dstRenderer.bindImageFBO();
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        videoB.updateFrame();
        videoA.updateFrame();

        applyFaceTransform();
        filterB.render();
        filterA.render();

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * The stored value also reaches sessions created later in draw.
     */
    public void setStrength(float value) {
        strength = value;
        if(filterA != null) {
            filterA.setStrength(value);
        }

        if(filterB != null) {
            filterB.setStrength(value);
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    public void setOffset(float x, float y) {

        offset.x = x;
        offset.y = y;

        if(filterA != null) {
            filterA.setOffset(x, y);
        }

        if(filterB != null) {
            filterB.setOffset(x, y);
        }
    }

    @Override
    public boolean isValid() {
        return videoA != null && videoB != null;
    }

    @Override
    public void release() {
        super.release();
        if(videoA != null) {
            videoA.close();
            videoA = null;
        }

        if(videoB != null) {
            videoB.close();
            videoB = null;
        }
    }
}
