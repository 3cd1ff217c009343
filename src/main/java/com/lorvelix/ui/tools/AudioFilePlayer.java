package com.lorvelix.ui.tools;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public class AudioFilePlayer {
    private MediaPlayer player;

    public AudioFilePlayer(File audioFile) {
        player = new MediaPlayer();
        try {
            player.setDataSource(audioFile.getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare() runs synchronously. If it throws IOException, the player is released
            // and its other calls do nothing.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
        }
    }

    public int getCurrentPosition() {
        // Returns 0 whenever playback is not running, including while paused partway.
        return isPlaying() ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pausePlayback() {
        if (player != null) player.pause();
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public void startPlayback() {
        if (player != null) player.start();
    }
}
