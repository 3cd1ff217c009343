package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.RecommandSongList;

import java.util.HashMap;

/**
 * Requests that several managers share: the songs recommended after a song or list.
 */
class CommonAcquire {
    private static CommonAcquire sInstance;
    private final Context mContext;

    private CommonAcquire(Context context) {
        mContext = context;
    }

    static synchronized CommonAcquire getCommonInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CommonAcquire(context);
        }
        return sInstance;
    }

    RecommandSongList getRecommandSonglist(long id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("song_id", String.valueOf(id));
        return new DataAcquirer<RecommandSongList>().acquire(mContext,
                "http://openapi.baidu.com/rest/2.0/music/song/getSmartSongList?", params, new RecommandSongList());
    }

    /** Fetches on DataRequestThreadPool; the listener gets the songs there (null when none came). */
    void getRecommandSonglistAsync(final long id, final OnRecommandSonglistListener listener) {
        DataRequestThreadPool.submit(new Runnable() {
            public void run() {
                listener.onGetRecommandSonglist(getRecommandSonglist(id).getItems());
            }
        });
    }
}
