/*
 * Plays two videos together and composites them over the camera frame through one blend session
 * whose layout follows the chosen sprite mode. loadResources opens both players. Playback starts
 * from onTrigger, or from isReady, which can seek to startTime first. draw builds the blend
 * session once the primary video reports a size, then renders both textures into the renderer's
 * image FBO. release frees the players and the blend session.
 */
package org.wysaid.effect;

import android.content.Context;
import android.opengl.GLES20;

import org.wysaid.log.Logger;
import org.wysaid.video.VideoPlayer;
import org.wysaid.sprite.BlendFilterSession;
import org.wysaid.texture.TextureInfo;
import org.wysaid.nativePort.CGEFrameRenderer;

public class DualVideoEffect extends TrackingEffectBase {

    protected SpriteMode renderMode = SpriteMode.Sprite_Fullscreen;

    protected VideoPlayer primaryPlayer;
    protected VideoPlayer secondaryPlayer;
    protected BlendFilterSession blendFilter;
    /**
     * Seconds; a value above zero makes isReady seek both players once when they are prepared.
     */
    protected double startTime; // 视频播放时间点


    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public void setTriggerEvent(SpriteMode event) {
        renderMode = event;
    }

    @Override
    public void loadResources(Context context, String[] res) {
        primaryPlayer = new VideoPlayer(context);
        secondaryPlayer = new VideoPlayer(context);

        // Both files must open; if either fails, both players are released and nulled so isValid
        // reports false.
        if(!primaryPlayer.openFile(res[0]) || !secondaryPlayer.openFile(res[1])) {
            primaryPlayer.release();
            secondaryPlayer.release();
            secondaryPlayer = null;
            primaryPlayer = null;
        }
    }

    @Override
    public void onTrigger() {
        secondaryPlayer.play();
        primaryPlayer.play();
    }

    protected void initBlendFilter() {

        int primaryW = primaryPlayer.getWidth(), primaryH = primaryPlayer.getHeight();

        if(primaryW == 0 || primaryH == 0)
            return;

        int primaryTexture = primaryPlayer.getTextureId();
        int secondTexture = secondaryPlayer.getTextureId();

        // The second texture is described with the primary video's width and height, so both
        // inputs carry one size in the session.
        blendFilter = BlendFilterSession.create(new TextureInfo(primaryTexture, primaryW, primaryH, false), new TextureInfo(secondTexture, primaryW, primaryH, false), true);

        if(blendFilter != null)
            applySpriteMode(blendFilter, viewWidth, viewHeight, primaryW, primaryH, renderMode);
    }

    @Override
    public void draw(CGEFrameRenderer renderer) {
        // timestamp is passed to processWithFilter as a filter handle; zero skips this pass.
        if(timestamp != 0) {
            renderer.processWithFilter(timestamp);
        }

        // The blend session is built on the first draw where the primary video has a nonzero size;
        // until then the frame is skipped and each later draw retries.
        if(blendFilter == null) {
            initBlendFilter();
            if(blendFilter == null)
                return;
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        primaryPlayer.updateTexture();
        secondaryPlayer.updateTexture();
        blendFilter.update();

        renderer.bindImageFBO();
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA composites premultiplied-alpha output over the frame.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        blendFilter.render();

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public boolean needsFace() {
        // Face input is wanted only while the primary video is not playing.
        return !primaryPlayer.isPlaying();
    }

    @Override
    public boolean needsRedraw() {
        return secondaryPlayer.isPrepared() && primaryPlayer.isPrepared();
    }

    @Override
    public boolean isReady() {
        // With no trigger event, playback starts at once and this call still returns false.
        if(triggerEvent == FaceTrackingEffect.TriggerEvent.FireEvent_None) {
            onTrigger();
            return false;
        }

        if(startTime > 0 && primaryPlayer.isPrepared() && secondaryPlayer.isPrepared()) {
            try {
                // startTime is in seconds and MediaPlayer.seekTo takes milliseconds, so 2.5
                // becomes 2500.
                primaryPlayer.getMediaPlayer().seekTo((int)(startTime * 1000.0));
                secondaryPlayer.getMediaPlayer().seekTo((int)(startTime * 1000.0));
                primaryPlayer.start();
                secondaryPlayer.start();

            } catch (Exception e) {
                Logger.error("wysaid", "Start player failed: " + e.getMessage());
            }
            // Reset even after a failure, so the seek runs at most once.
            startTime = -1.0;
        }

        return true;
    }

    @Override
    public boolean isValid() {
        return secondaryPlayer != null && primaryPlayer != null;
    }

    @Override
    public void release() {
        super.release();

        if(primaryPlayer != null) {
            primaryPlayer.release();
            primaryPlayer = null;
        }

        if(secondaryPlayer != null) {
            secondaryPlayer.release();
            secondaryPlayer = null;
        }

        if(blendFilter != null) {
            blendFilter.release();
            blendFilter = null;
        }
    }
}
