package com.lorvelix.music;

import android.content.Context;

import com.baidu.music.onlinedata.OnlineManagerEngine;
import com.baidu.music.onlinedata.SearchManager;

/**
 * The app's entry to music search: a page of the music SDK's search results, delivered to the listener on the
 * main thread.
 */
public class MusicSearchManager {
    private static MusicSearchManager sInstance;
    private final SearchManager mSearchManager;

    private MusicSearchManager(Context context) {
        mSearchManager = OnlineManagerEngine.getInstance(context).getSearchManager(context);
    }

    public static synchronized MusicSearchManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MusicSearchManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void search(String keyword, int pageNo, int pageSize, SearchManager.SearchListener listener) {
        mSearchManager.searchMusicAsync(keyword, pageNo, pageSize, listener);
    }
}
