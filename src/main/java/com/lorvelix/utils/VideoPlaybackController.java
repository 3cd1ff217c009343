package com.lorvelix.utils;

import com.lorvelix.components.common.utils.VideoPlayer;

import org.wysaid.view.SimplePlayerGLSurfaceView;

/**
 * Plays one video on a player view through VideoPlayer, telling the PlayerCallback when playback
 * starts and ends. A relative name is a file of the download folder.
 */
public class VideoPlaybackController {

    public interface PlayerCallback {
        void onPlayStart();

        void onPlayEnd();
    }

    private final VideoPlayer player;

    public VideoPlaybackController(SimplePlayerGLSurfaceView view, boolean loop, VideoPlayer.OnVideoBufferListener bufferListener,
                        final PlayerCallback callback) {
        player = new VideoPlayer(view, loop, new VideoPlayer.OnVideoPlayListener() {
            @Override
            public void onEnd() {
                if (callback != null) {
                    callback.onPlayEnd();
                }
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onPlayEnd();
                }
            }

            @Override
            public void onReady() {
                if (callback != null) {
                    callback.onPlayStart();
                }
            }

            @Override
            public void onPrepared() {
            }
        });
        player.setBufferListener(bufferListener);
    }

    public void play(String path) {
        player.startPlaying(path);
    }

    public void playRelative(String name) {
        play(FileUtils.getDownloadDir() + name);
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.play();
    }
}
