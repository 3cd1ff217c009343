/*
 * Holds one video player loaded through loadVideo and reports tracking state from its playback.
 * draw only applies the timestamp pass and sets the viewport; it renders no video.
 */
package org.wysaid.effect;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import org.wysaid.log.Logger;
import org.wysaid.video.VideoPlayer;
import org.wysaid.nativePort.CGEFrameRenderer;

public class VideoPlayerEffect extends TrackingEffectBase {

    protected VideoPlayer videoPlayer;


    @Override
    public void draw(CGEFrameRenderer renderer) {
        if(timestamp != 0) {
            renderer.processWithFilter(timestamp);
        }
        Logger.debug("wysaid", "play");
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
    }

    @Override
    public boolean needsFace() {
        // Face input is wanted while a video is loaded but not playing.
        return videoPlayer != null && !videoPlayer.isPlaying();
    }

    @Override
    public boolean isReady() {
        Logger.debug("wysaid", "shouldTracking");
        // Always reports not ready.
        return false;
    }

    @Override
    public boolean needsRedraw() {
        return videoPlayer.isPlaying();
    }

    @Override
    public boolean isValid() {
        return videoPlayer != null;
    }

    public void loadVideo(Context context, String[] res) {
        // Only res[0] is opened; on failure the player is released and nulled, so isValid reports
        // false.
        videoPlayer = new VideoPlayer(context, true, 0);
        Uri uri = Uri.parse("file://" + res[0]);

        if(!videoPlayer.openUri(uri)) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    public void release() {
        super.release();
        if(videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }
}
