package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.download.BaiduTingGetLosslessMusicListener;
import com.baidu.music.model.Music;

/**
 * Fetches the lossless ("1000") file info of a song.
 */
public class LosslessManager {
    private static LosslessManager sInstance;
    private final Context mContext;

    private LosslessManager(Context context) {
        mContext = context;
    }

    static synchronized LosslessManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LosslessManager(context);
        }
        return sInstance;
    }

    /**
     * Fetches on the calling thread, then tells the listener the song and its error code.
     */
    public void getLosslessMusicSync(Context context, long musicId, BaiduTingGetLosslessMusicListener listener) {
        Music music = MusicManager.getInstance(mContext).getMusicSync(musicId, MusicManager.TYPE_DOWNLOAD, "1000");
        if (listener != null) {
            listener.onLosslessMusicGot(music, music.getErrorCode());
        }
    }
}
