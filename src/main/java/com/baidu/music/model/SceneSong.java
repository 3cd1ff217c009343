package com.baidu.music.model;

import org.json.JSONObject;

/**
 * A song matched to a scene.
 */
public class SceneSong extends BaseObject {
    public String mId;
    public String mName;

    @Override
    public long calculateMemSize() {
        return Artist.len(mId) + Artist.len(mName);
    }

    @Override
    protected void parse(JSONObject json) {
        mId = json.optString("song_id", null);
        mName = json.optString("title", null);
    }
}
