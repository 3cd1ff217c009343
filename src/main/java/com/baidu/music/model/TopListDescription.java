package com.baidu.music.model;

import org.json.JSONObject;

/**
 * A chart's type, name and comment.
 */
public class TopListDescription extends BaseObject {
    public String mId;
    public String mName;

    @Override
    public long calculateMemSize() {
        return Artist.len(mId) + Artist.len(mName);
    }

    @Override
    protected void parse(JSONObject json) {
        mId = json.optString("type", null);
        mName = json.optString("name", null);
    }
}
