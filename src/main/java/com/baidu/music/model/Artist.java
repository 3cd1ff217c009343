package com.baidu.music.model;

import org.json.JSONObject;

public class Artist extends BaseObject {
    public String mArtistId;
    public String mName;
    public String mAvatar;
    public int mSongsTotal;

    @Override
    public long calculateMemSize() {
        return 4 + len(mArtistId) + len(mName) + len(mAvatar);
    }

    static int len(String s) {
        return s == null ? 0 : s.length();
    }

    @Override
    protected void parse(JSONObject json) {
        mArtistId = json.optString("artist_id", null);
        mName = json.optString("name", null);
        mAvatar = json.optString("avatar", null);
        mSongsTotal = json.optInt("songs_total");
    }
}
