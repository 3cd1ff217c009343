package com.baidu.music.onlinedata;

import com.baidu.music.model.Music;

import java.util.List;

interface OnRecommandSonglistListener {
    void onGetRecommandSonglist(List<Music> list);
}
