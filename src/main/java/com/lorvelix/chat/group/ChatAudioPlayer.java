package com.lorvelix.chat.group;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.lorvelix.chat.message.AudioHelper;
import com.lorvelix.utils.LogUtils;

import java.io.IOException;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Single shared player: plays one audio file at a time and keeps the listener of the file now
 * playing, keyed by its full path.
 */
public class ChatAudioPlayer {

    private static final String TAG = ChatAudioPlayer.class.getSimpleName();

    private ChatAudioPlayer() {
    }

    /**
     * InstanceHolder is loaded on the first call, so the instance is created once and lazily,
     * without locking.
     */
    public static ChatAudioPlayer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Keys are held weakly, so an entry can disappear once its path string is no longer referenced
     * elsewhere.
     */
    WeakHashMap<String, PlaybackListener> audioCache = new WeakHashMap<String, PlaybackListener>();


    /**
     * Returns the MediaPlayer duration in milliseconds, or 0 when loading failed.
     */
    public int play(String path, PlaybackListener listener) {
        int duration = 0;
        String key = toKey(path);
        duration = startPlayback(key, listener);
        return duration;
    }

    public int startPlayback(String key, PlaybackListener listener) {
        // Other playback is stopped and its listeners get onRelease first, so at most one listener
        // stays registered.
        stopAll();

        if (AudioHelper.getPlayer() != null) {
            AudioHelper.stopPlayer();
        }
        audioCache.put(key, listener);
        final String mapKey = key;
        MediaPlayer audioPlayer = AudioHelper.createPlayer();
        LogUtils.log(TAG, "audioPlayer address:" + audioPlayer);
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //播放完成回调
        audioPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, mapKey, listener));

        int duration = 0;
        try {
            AudioHelper.updateAudioMode();
            audioPlayer.setDataSource(key);
            audioPlayer.prepare();
            duration = audioPlayer.getDuration();
            audioPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed load the listener is unregistered and told onError, and the duration
            // stays 0.
            audioCache.remove(key);
            if (listener != null) {
                listener.onError();
            }
        }
        return duration;
    }

    /**
     * When no player exists nothing happens and the listener is not called.
     */
    public void stop(String path, PlaybackListener listener) {
        if (AudioHelper.getPlayer() != null) {
            final String key = toKey(path);
            AudioHelper.stopPlayer();
            audioCache.remove(key);
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    /**
     * Stops the shared player once per registered listener and calls its onRelease, then empties
     * the map.
     */
    public void stopAll() {
        Set<String> keySet = audioCache.keySet();
        for (String key : keySet) {
            PlaybackListener listener = audioCache.get(key);
            if (listener != null) {
                AudioHelper.stopPlayer();
                listener.onRelease();
            }
        }
        audioCache.clear();
    }

    public PlaybackListener getListener(String path) {
        String key = toKey(path);
        if (audioCache != null && audioCache.get(key) != null) {
            return audioCache.get(key);
        }
        return null;
    }

    /**
     * A bare name becomes audio dir + name + suffix. A path already under the audio dir is used
     * unchanged. A null path throws.
     */
    private String toKey(String path) {
        if (!path.startsWith(AudioHelper.getAudioDir())) {
            return AudioHelper.getAudioDir() + path + AudioHelper.getSuffix();
        }
        return path;
    }

    public interface PlaybackListener {
        void onStart();

        void onStop();

        void onError();

        void onRelease();
    }

    private static class InstanceHolder {
        private static ChatAudioPlayer instance = new ChatAudioPlayer();
    }
}
