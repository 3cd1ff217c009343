package com.baidu.music.onlinedata;

import com.baidu.music.model.BaseObject;
import com.baidu.music.model.MusicList;
import com.baidu.music.model.Songlist;
import com.baidu.music.model.Topic;

/**
 * Told when a manager's page of songs has loaded. Each manager calls the form that it overrides.
 */
abstract class OnGetMusicListListener {

    public void onGetMusicList() {
    }

    public void onGetMusicList(MusicList list) {
    }

    /** A topic's songs come as a list. */
    public void onGetMusicList(Topic topic) {
        MusicList list = new MusicList();
        list.setItems(topic.getMusicList());
        list.setErrorCode(topic.getErrorCode());
        onGetMusicList(list);
    }

    public void onGetMusicList(BaseObject list, int code) {
    }

    public void onMusicListGetted(Songlist songList, int errorCode) {
    }
}
