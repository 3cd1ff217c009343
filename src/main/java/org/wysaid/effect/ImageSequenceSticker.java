/*
 * Draws an image sequence fixed to the eyes of a tracked face, with a video drawn over it.
 * unloadResources builds the ImageFilterSession from image files, loadResources opens the video
 * through a vertically flipped VideoFilter, onUpdate advances the sequence and onTrigger restarts
 * the video. Frame rate and loop are read only in unloadResources and intensity only in
 * loadResources, so they must be set before those calls; faceScale and offset are read on every
 * draw.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;

import java.util.LinkedList;
import java.util.Vector;

import org.wysaid.filter.VideoFilter;
import org.wysaid.geometry.FloatPoint;
import org.wysaid.texture.TextureLoader;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.sprite.ImageFilterSession;
import org.wysaid.video.VideoPlayer;

public class ImageSequenceSticker extends TrackingEffectBase {

    public void setFrameRate(double frameRate) {
        this.frameRate = frameRate;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOffset(float x, float y) {
        offset.x = x; offset.y = y;

    }

    public void setFaceScale(double faceScale) {
        this.faceScale = (float)faceScale;
    }

    public void setIntensity(double intensity) {
        this.intensity = (float)intensity;
    }

    @Override
    public boolean needsRedraw() {
        return true;
    }

    @Override
    public boolean needsFace() {
        // Face tracking is needed until the video finishes; requires an opened player.
        return !player.isFinished();
    }

    @Override
    public void onTrigger() {
        player.restart();
    }

    @Override
    public void onUpdate(double timeDifference) {
        sequence.update(timeDifference);
    }
    protected ImageFilterSession sequence;
    private VideoPlayer player;

    protected Vector<Integer> textures;
    private double frameRate = 25.0; //25帧
    private boolean loop = true;
    private VideoFilter filter;

    protected FloatPoint offset = new FloatPoint(0, 0);
    private float faceScale = 3.1f; //脸部的缩放大
    private float intensity = 1.0f;

    /**
     * Set from the first bitmap that decodes and never reset, so later loads keep the first size;
     * applyTransform divides the eye distance by it.
     */
    protected int frameWidth = 0;
    protected int frameHeight;

    @Override
    public boolean isValid() {
        return sequence != null && player != null;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Only the first three files are decoded into textures and the rest are passed as paths: five
     * files give three textures and two paths, while three or fewer leave pictures null.
     */
    @Override
    public void unloadResources(Context ctx, String[] files) {
        //将文件加载为Bitmap 得到的纹理， 处理
        if(files == null) {
            return;
        }

        textures = new Vector<>(files.length);
        LinkedList<String> pictures = null;

        int i = 0;
        for(String file : files) {

            if(i < 3) {
                Bitmap bmp = BitmapFactory.decodeFile(file);
                int texId = TextureLoader.loadTexture(bmp);

                //设置宽高
                if(frameWidth == 0 && bmp != null) {
                    frameWidth = bmp.getWidth();
                    frameHeight = bmp.getHeight();
                }

                textures.add(texId);
                i++;
            } else {
                if(pictures == null) {
                    pictures = new LinkedList<>();
                }

                pictures.add(file);
            }
        }

        // 纹理+图片序列的话 加载纹理, 其他的话都是加载图片
        sequence = ImageFilterSession.create(frameWidth, frameHeight, false);
        sequence.setTextures(textures);
        sequence.setImages(pictures);

        sequence.setFrameRate(frameRate, true);
        sequence.setLoop(loop);
    }

    @Override
    public void loadResources(Context ctx, String[] files) {
        //将文件加载为 video 纹理
        if(files == null)
            return;

        // The previous player is closed before a new one replaces it; the filter is created once
        // and reused across calls.
        if(player != null) {
            player.close();
        }
        player = new VideoPlayer(ctx);

        if(filter == null) {
            filter = VideoFilter.create(true);
        }

        if(filter != null) {
            // A y scale of -1 flips the video vertically.
            filter.setScale(1.0f, -1.0f);
            filter.setIntensity(intensity);
        }

        player.setFilter(filter);
        // Only files[0] is opened; a failed open drops the player and makes isValid false.
        Uri uri = Uri.parse("file://" + files[0]);
        if(!player.open(uri)) {
            player.close();
            player = null;
        }
    }

    @Override
    public void draw(CGEFrameRenderer dstRenderer) {
        if(faceResult != null) {
            //具体如何绘制
            GLES20.glEnable(GLES20.GL_BLEND);
            // Premultiplied-alpha blending; the sequence is drawn before the video, so the video
            // lands on top.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            dstRenderer.bindImageFBO();
            applyTransform();
            sequence.render();

            player.updateFrame();
            player.drawFrame();

            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    private void applyTransform() {
        sequence.setRoll(faceResult.roll);
        // For example, eyeDis 90, frameWidth 300 and faceScale 3.1 give 0.93.
        float scaleValue = faceResult.eyeDis / frameWidth * faceScale;
        sequence.setScale(scaleValue, scaleValue);
        sequence.setOffset(offset.x, offset.y);
        sequence.setPosition(faceResult.eyeCenterX, faceResult.eyeCenterY);
    }

    @Override
    public void release() {
        super.release();

        if(sequence != null) {
            sequence.release();
            sequence = null;
        }

        if(player != null) {
            player.close();
            player = null;
        }
        textures = null;
    }
}
