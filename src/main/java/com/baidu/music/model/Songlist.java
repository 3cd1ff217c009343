package com.baidu.music.model;

import org.json.JSONObject;

/**
 * A songlist of the user's cloud: its id, title, song count and songs.
 */
public class Songlist extends BaseObject {
    public String mId;
    public String mTitle;
    private int mCount;
    private MusicList mSongs;

    public int getCount() {
        return mCount;
    }

    public MusicList getSonglistSong() {
        return mSongs;
    }

    @Override
    public long calculateMemSize() {
        return 4 + Artist.len(mId) + Artist.len(mTitle) + (mSongs == null ? 0 : mSongs.calculateMemSize());
    }

    @Override
    protected void parse(JSONObject json) {
        mId = json.optString("listid", null);
        mTitle = json.optString("title", null);
        mCount = json.optInt("songnums");
        if (json.has("songlist")) {
            mSongs = new MusicList();
            mSongs.parse(json);
        }
    }
}
