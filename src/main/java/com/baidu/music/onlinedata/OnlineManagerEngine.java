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

    public LosslessManager getLosslessManager(Context context) {
        return LosslessManager.getInstance(context);
    }
}
