package com.baidu.music.model;

import org.json.JSONObject;

/**
 * A radio channel.
 */
public class Channel extends BaseObject {
    public String mId;
    public String mName;

    @Override
    public long calculateMemSize() {
        return Artist.len(mId) + Artist.len(mName);
    }

    @Override
    protected void parse(JSONObject json) {
        mId = json.optString("ch_name", null);
        mName = json.optString("name", null);
    }
}
