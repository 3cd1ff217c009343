package com.baidu.music.download;

import com.baidu.music.model.Music;
import com.baidu.music.onlinedata.MusicManager;

/**
 * Hears of the lossless-experience song info of a download: every song reply of MusicManager comes to onLosslessMusicExpGot.
 */
public abstract class BaiduTingGetLosslessMusicExpListener implements MusicManager.MusicListener {

    public abstract void onLosslessMusicExpGot(Music music);

    @Override
    public void onGetMusic(Music item) {
        onLosslessMusicExpGot(item);
    }

    @Override
    public void onGetMusicBitrate(Music item) {
        onLosslessMusicExpGot(item);
    }
}
