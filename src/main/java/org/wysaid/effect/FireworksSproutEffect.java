/*
 * Composites three video streams over the camera image while a face is present. isReady restarts
 * the first video whenever it has stopped. A trigger moves and scales a filter at the mouth, then
 * starts the image-source video, which draws through that filter, along with the second video.
 * loadResources opens three file paths and attaches vertically flipped drawers. draw creates the
 * filter once the image video reports its size, then draws the three streams with premultiplied
 * blending over the image FBO.
 */
package org.wysaid.effect;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import org.wysaid.sprite.FaceFilterSession;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.texture.TextureInfo;
import org.wysaid.render.FrameDrawer;
import org.wysaid.geom.FrameRect;
import org.wysaid.log.Logger;
import org.wysaid.video.VideoPlayer;

public class FireworksSproutEffect extends TrackingEffectBase {

    FrameDrawer firstVideoTarget;
    protected VideoPlayer firstVideoSource;

    protected FrameRect displayRect = new FrameRect(0, 0, 1, 1);

    /**
     * Scale applied to the mouth-anchored filter on every trigger.
     */
    protected float sproutScale = 2.3f;
    /**
     * Starting opacity for both drawers and the filter; setAlpha later changes only the filter.
     */
    protected float alpha = 0.3f;

    protected VideoPlayer imageSource;
    FaceFilterSession fireworksFilter;
    protected float fireworksWidth;

    FrameDrawer secondVideoTarget;
    protected VideoPlayer secondVideoSource;

    @Override
    public void onTrigger() {
        // If draw has not yet created the filter, the mouth placement is skipped and only playback
        // starts.
        updateFilterParams();
        firstVideoSource.start();
        imageSource.start();
        secondVideoSource.start();
    }

    @Override
    public void loadResources(Context context, String[] params) {
        // Expects at least three file paths, in order: the first video, the image-source video and
        // the second video. With fewer, only an error is logged. A source that fails to open is
        // released and nulled, which makes isValid false.
        if(params != null && params.length >= 3) {
            //初始化第一个输入
            {
                firstVideoSource = new VideoPlayer(context);
                Uri uri = Uri.parse("file://" + params[0]);
                if(!firstVideoSource.open(uri)) {
                    firstVideoSource.release();
                    firstVideoSource = null;
                }

                if(firstVideoTarget == null) {
                    // The drawer is created only once and kept across reloads.
                    firstVideoTarget = FrameDrawer.create(true);
                }

                if(firstVideoTarget != null) {
                    //将视频源向上翻转
                    firstVideoTarget.setFlipScale(1.0f, -1.0f);
                    firstVideoTarget.setAlpha(alpha);
                }

                if(firstVideoSource != null) {
                    firstVideoSource.setDrawer(firstVideoTarget);
                }
            }

            //初始化第二个输入
            {
                imageSource = new VideoPlayer(context);
                Uri uri = Uri.parse("file://" + params[1]);
                if(!imageSource.open(uri)) {
                    imageSource.release();
                    imageSource = null;
                }
            }

            //初始化第三个输入
            {
                secondVideoSource = new VideoPlayer(context);
                Uri uri = Uri.parse("file://" + params[2]);
                if(!secondVideoSource.open(uri)) {
                    secondVideoSource.release();
                    secondVideoSource = null;
                }

                if(secondVideoTarget == null) {
                    secondVideoTarget = FrameDrawer.create(true);
                }

                if(secondVideoTarget != null) {
                    // Same vertical flip and starting opacity as the first video's drawer.
                    secondVideoTarget.setFlipScale(1.0f, -1.0f);
                    secondVideoTarget.setAlpha(alpha);
                }

                if(secondVideoSource != null) {
                    secondVideoSource.setDrawer(secondVideoTarget);
                }
            }
        } else {
            Logger.error("wysaid", "CGETE_FireworksSprout setVideos error.");
        }
    }

    @Override
    public void draw(CGEFrameRenderer render) {
        if(faceResult == null) {
            return;
        }

        if(timestamp != 0) {
            render.processWithFilter(timestamp);
        }

        if(fireworksFilter == null) {

            // The filter needs the image video's size, so it is created only once decoding reports
            // a non-zero width and height. Until then draw returns after the filter pass, without
            // drawing any video.
            final int imgWidth = imageSource.getWidth();
            final int imgHeight = imageSource.getHeight();

            if(imgWidth == 0 || imgHeight == 0) {
                return;
            }

            final int imgTexID = imageSource.getTextureId();

            fireworksFilter = FaceFilterSession.create(new TextureInfo(imgTexID, imgWidth, imgHeight), true);
            fireworksFilter.setAlpha(alpha);

            // The image width is kept here, and the filter's hotspot is set to (0, 0.5) once, at
            // creation.
            fireworksWidth = imgWidth;
            final float videoHeight = 0.5f;
            fireworksFilter.setHotspot(0, videoHeight);

            // From here on the image video draws through the face filter instead of a plain
            // drawer.
            imageSource.setDrawer(fireworksFilter);
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        render.bindImageFBO();

        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        //将一号视频绘制上去
        imageSource.update();
        // Draw order sets the layering: the image stream first, then the first video, and the
        // second video on top.
        fireworksFilter.render();

        //将二号视频绘制上去
        firstVideoSource.update();
        firstVideoSource.render();

        //将三号视频绘制上去
        secondVideoSource.update();
        secondVideoSource.render();

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    protected void updateFilterParams() {

        if(fireworksFilter != null) {
            //更新一号音源的相关参数
            fireworksFilter.setScale(sproutScale, sproutScale);
            // Reads the mouth point from the current face result, so a face result must already be
            // present.
            fireworksFilter.moveTo(faceResult.mouthX, faceResult.mouthY);
        }
    }

    public void setAlpha(float value) {
        alpha = value;

        if(fireworksFilter != null) {
            // The two video drawers keep their old opacity.
            fireworksFilter.setAlpha(value);
        }
    }

    @Override
    public boolean needsFace() {
        // Tracking pauses while either triggered stream plays, so the filter stays where the
        // trigger placed it.
        return !(imageSource.isPlaying() || secondVideoSource.isPlaying());
    }

    @Override
    public boolean isReady() {
        // Checking readiness also keeps the first video running: it is restarted whenever it has
        // stopped.
        if(!firstVideoSource.isPlaying()) {
            firstVideoSource.start();
        }

        return true;
    }

    @Override
    public boolean needsRedraw() {
        // Redraws follow the first video, which isReady keeps playing.
        return firstVideoSource.isPlaying();
    }

    @Override
    public boolean isValid() {
        return (firstVideoSource != null && imageSource != null && secondVideoSource != null);
    }

    @Override
    public void release() {
        super.release();

        // Each player is released and nulled, so a second call skips it.
        if(firstVideoSource != null) {
            firstVideoSource.release();
            firstVideoSource = null;
        }

        if(imageSource != null) {
            imageSource.release();
            imageSource = null;
        }

        if(secondVideoSource != null) {
            secondVideoSource.release();
            secondVideoSource = null;
        }
    }
}
