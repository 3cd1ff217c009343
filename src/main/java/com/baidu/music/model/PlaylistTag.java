package com.baidu.music.model;

import org.json.JSONObject;

/**
 * A playlist category tag.
 */
public class PlaylistTag extends BaseObject {
    public String mId;
    public String mName;

    @Override
    public long calculateMemSize() {
        return Artist.len(mId) + Artist.len(mName);
    }

    @Override
    protected void parse(JSONObject json) {
        mId = json.optString("tag", null);
        mName = json.optString("title", null);
    }
}
