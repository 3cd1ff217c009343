package com.baidu.music.download;

import com.baidu.music.model.Music;
import com.baidu.music.onlinedata.MusicManager;

/**
 * Hears of the song info of a download: every song reply of MusicManager comes to onMusicGot.
 */
public abstract class BaiduTingGetMusicListener implements MusicManager.MusicListener {

    public abstract void onMusicGot(Music music);

    @Override
    public void onGetMusic(Music item) {
        onMusicGot(item);
    }

    @Override
    public void onGetMusicBitrate(Music item) {
        onMusicGot(item);
    }
}
