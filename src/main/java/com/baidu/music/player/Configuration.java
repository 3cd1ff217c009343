package com.baidu.music.player;

import android.content.Context;

import java.io.File;

/**
 * Where the player keeps its cache (the app's cache folder, "baidu_music" in it).
 */
public class Configuration {
    private static Configuration sInstance;
    private final String mCachePath;

    private Configuration(Context context) {
        File dir = new File(context.getCacheDir(), "baidu_music");
        dir.mkdirs();
        mCachePath = dir.getAbsolutePath() + File.separator;
    }

    public static synchronized Configuration getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Configuration(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The cache folder, ending with a separator. */
    public String getCachePath() {
        return mCachePath;
    }
}
