package com.baidu.music.onlinedata;

import android.content.Context;

/**
 * The entry to the SDK's online managers, each a single shared instance.
 */
public class OnlineManagerEngine {
    private static OnlineManagerEngine sInstance;

    private OnlineManagerEngine() {
    }

    public static synchronized OnlineManagerEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OnlineManagerEngine();
        }
        return sInstance;
    }

    public MusicManager getMusicManager(Context context) {
        return MusicManager.getInstance(context);
    }

    public SearchManager getSearchManager(Context context) {
        return SearchManager.getSearchManagerInstance(context);
    }

    public TopListManager getTopListManager(Context context) {
        return TopListManager.getTopListInstance(context);
    }

    public PlaylistManager getPlaylistManager(Context context) {
        return PlaylistManager.getPlaylistInstance(context);
    }

    public TagManager getTagManager(Context context) {
        return TagManager.getTagManagerInstance(context);
    }

    public SceneManager getSceneManager(Context context) {
        return SceneManager.getSceneManagerInstance(context);
    }

    public ArtistManager getArtistManager(Context context) {
        return ArtistManager.getArtistManagerInstance(context);
    }

    public CloundManager getCloundManager(Context context) {
        return CloundManager.getCloundInstance(context);
    }

    public TopicManager getTopicManager(Context context) {
        return TopicManager.getTopicManagerInstance(context);
    }

    public LyricManager getLyricManager(Context context) {
        return LyricManager.getInstance(context);
    }

    public LosslessManager getLosslessManager(Context context) {
        return LosslessManager.getInstance(context);
    }
}
