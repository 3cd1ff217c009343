package com.baidu.music.model;

import org.json.JSONObject;

/**
 * One chart with its name.
 */
public class TopList extends BaseObject {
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
