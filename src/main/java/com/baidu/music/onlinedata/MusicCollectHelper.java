package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.model.Music;
import com.baidu.music.model.PlaylistMusicList;
import com.baidu.music.model.VirtualObject;

/**
 * Copies a list's songs into a new songlist of the user's cloud.
 */
class MusicCollectHelper {
    private static MusicCollectHelper sInstance;
    private final Context mContext;

    private MusicCollectHelper(Context context) {
        mContext = context;
    }

    static synchronized MusicCollectHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MusicCollectHelper(context);
        }
        return sInstance;
    }

    /**
     * Makes a songlist named name and adds the list's songs; returns the server's code (50000 on success).
     */
    int collectList(PlaylistMusicList list, String name) {
        CloundManager cloud = CloundManager.getCloundInstance(mContext);
        VirtualObject created = cloud.addSonglist(mContext, name);
        if (created.getErrorCode() != 50000) {
            return created.getErrorCode();
        }
        StringBuilder ids = new StringBuilder();
        for (Music m : list.getItems()) {
            if (m != null && m.mId != null) {
                ids.append(ids.length() > 0 ? "," : "").append(m.mId);
            }
        }
        return cloud.addSongToSonglist(mContext, created.id, ids.toString());
    }
}
