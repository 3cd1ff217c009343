package com.baidu.music.download;

import com.baidu.music.model.Music;

/**
 * Hears of the lossless song info of a download, with the error code of its request.
 */
public interface BaiduTingGetLosslessMusicListener {
    void onLosslessMusicGot(Music losslessMusic, int resultCode);
}
