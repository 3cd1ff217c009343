/*
 * Plays a video through a smoothing VideoFilter and, while a face is tracked, draws an image
 * overlay scaled to the eye distance, rotated with the head and offset from the nose.
 * loadResources opens the video from files[0] and unloadResources builds the overlay from a bitmap
 * at files[0]. onUpdate sets the overlay's alpha from the playback position: hidden before
 * startTime, opaque until endTime, then fading out over fadeDuration seconds of wall-clock time.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;

import org.wysaid.filter.VideoFilter;
import org.wysaid.geometry.FloatPoint;
import org.wysaid.texture.TextureLoader;
import org.wysaid.log.Logger;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.sprite.TextureFilterSession;
import org.wysaid.video.VideoPlayer;

public class VideoSticker extends TrackingEffectBase {

    private VideoPlayer player;
    private TextureFilterSession overlay;

    private float faceWidth;
    private VideoFilter filter;
    /**
     * endTime, fadeDuration and startTime are seconds, compared with the playback position.
     */
    private float endTime;
    private float fadeDuration;
    private double startTime;
    /**
     * Filter intensity, read only in loadResources, so setSmoothing must come before it.
     */
    private float smoothing = 0.3f;
    private FloatPoint offset = new FloatPoint(0, 0);

    private float faceScale; // scale x, y is the same.
    /**
     * Wall-clock milliseconds when the fade began; 0 means it has not begun.
     */
    private long startMillis;

    public void setSmoothing(double value) { smoothing = (float)value; }
    public void setOffset(float x, float y) {
        offset.x = x; offset.y = y;
        if(overlay != null) {
            overlay.setOffset(x, y);
        }
    }
    public void setStartTime(double time) { startTime = time; }
    public void setEndTime(double time) { endTime = (float)time; }
    public void setFadeDuration(double duration) {
        fadeDuration = (float)duration;
    }
    public void setScale(double scale) {
        this.faceScale = (float)scale;
    }

    @Override
    public void loadResources(Context ctx, String[] files) {
        player = new VideoPlayer(ctx);

        if(filter == null) {
            filter = VideoFilter.create(true);
        }
        if(filter != null) {
            filter.setIntensity(smoothing);
        }
        player.setFilter(filter);
        Uri uri = Uri.parse("file://" + files[0]);
        if(!player.open(uri)) {
            player.close();
            player = null;
        }
    }

    @Override
    public void unloadResources(Context ctx, String[] files) {
        Bitmap bmp = BitmapFactory.decodeFile(files[0]);
        int texId = TextureLoader.loadTexture(bmp);

        // The overlay is made only when the texture loads; its bitmap width becomes faceWidth, and
        // an offset set earlier is applied now.
        if(texId != 0) {
            Logger.debug("wysaid", "bitmap width:" + bmp.getWidth() + "; bitmap height:" + bmp.getHeight());
            overlay = TextureFilterSession.create(texId, bmp.getWidth(), bmp.getHeight(), false);
            if (overlay != null) {
                faceWidth = bmp.getWidth();
                overlay.setOffset(offset.x, offset.y);
            }
        }
    }

    @Override
    public void draw(CGEFrameRenderer dstRenderer) {

        if(timestamp != 0) {
            dstRenderer.processWithFilter(timestamp);
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        dstRenderer.bindImageFBO();

        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        // The video is drawn before the overlay, so the overlay lands on top.
        player.updateFrame();
        player.drawFrame();

        if(faceResult != null && overlay != null) {
            // For example, eyeDis 100, faceWidth 200 and faceScale 1.5 give 0.75. The overlay sits
            // five times that scale off the nose along y.
            float scaleValue = faceResult.eyeDis / faceWidth * faceScale;
            overlay.setRoll(faceResult.roll);
            overlay.setScale(scaleValue, scaleValue);
            overlay.setPosition(faceResult.noseX, faceResult.noseY + 5.0f * scaleValue);
            overlay.render();
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public boolean needsFace() {
        return !player.isFinished();
    }

    @Override
    public void onTrigger() {
        // Restarts only a playing video; a stopped one is left as is.
        if(player.isPlaying()) {
            player.restart();
        }
    }

    @Override
    public boolean needsRedraw() {
        return player.isPlaying();
    }

    @Override
    public boolean isValid() {
        return player != null;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onUpdate(double timeDifference) {
        //设置透明度
        float position = player.getMediaPlayer().getCurrentPosition() / 1000.0f;

        // A non-positive startTime or a missing overlay turns the fade off, leaving alpha
        // unchanged.
        if(startTime <= 0 || overlay == null) {
            return;
        }

        // The fade start is recorded once, on the first update at or after endTime.
        if(startMillis == 0 && position >= endTime) {
            startMillis = System.currentTimeMillis();
        }

        // Going back before startTime clears the fade start so it can run again.
        if(position < startTime) {
            if(startMillis != 0) {
                startMillis = 0;
            }

            overlay.setAlpha(0.0f);

        } else if(endTime < startTime) {

            // With endTime before startTime the overlay stays opaque once startTime is reached.
            overlay.setAlpha(1.0f);

        } else if(position < endTime) {

            overlay.setAlpha(1.0f);

        } else {

            if(fadeDuration <= 0.0f) {
                overlay.setAlpha(0.0f);
                return;
            }

            long curTime = System.currentTimeMillis();
            long period = curTime - startMillis;
            // Once the fade is over, alpha keeps its last value.
            if(period > fadeDuration * 1000.0f) {
                return;
            }

            // Linear fade: with fadeDuration 1.5, 750 ms after the fade began gives (1500 - 750) /
            // 1500 = 0.5; the clamps keep the value between 0 and 1.
            float alpha = (fadeDuration * 1000.0f - period * 1.0f) / (fadeDuration * 1000.0f);
            alpha = (alpha > 1.0f ? 1.0f : alpha);
            alpha = (alpha < 0.0f ? 0.0f : alpha);
            overlay.setAlpha(alpha);
        }
    }

    @Override
    public void release() {
        super.release();

        if(player != null) {
            player.close();
            player = null;
        }
    }
}
