package com.baidu.music.model;

import org.json.JSONObject;

/**
 * A song's lyric and picture links.
 */
public class LrcPic extends BaseObject {
    private String mLrclink;
    private String mPic;

    public String getLrclink() {
        return mLrclink;
    }

    @Override
    public long calculateMemSize() {
        return Artist.len(mLrclink) + Artist.len(mPic);
    }

    @Override
    protected void parse(JSONObject json) {
        mLrclink = json.optString("lrclink", null);
        mPic = json.optString("pic", null);
    }
}
