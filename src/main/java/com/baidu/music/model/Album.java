package com.baidu.music.model;

import org.json.JSONObject;

public class Album extends BaseObject {
    public String mAlbumId;
    public String mTitle;
    public String mArtist;
    public String mPic;

    @Override
    public long calculateMemSize() {
        return Artist.len(mAlbumId) + Artist.len(mTitle) + Artist.len(mArtist) + Artist.len(mPic);
    }

    @Override
    protected void parse(JSONObject json) {
        mAlbumId = json.optString("album_id", null);
        mTitle = json.optString("title", null);
        mArtist = json.optString("author", null);
        mPic = json.optString("pic_big", null);
    }
}
