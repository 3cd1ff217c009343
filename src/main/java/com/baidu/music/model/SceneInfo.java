package com.baidu.music.model;

import org.json.JSONObject;

/**
 * A scene (a mood or moment that songs are matched to).
 */
public class SceneInfo extends BaseObject {
    public String mId;
    public String mName;

    @Override
    public long calculateMemSize() {
        return Artist.len(mId) + Artist.len(mName);
    }

    @Override
    protected void parse(JSONObject json) {
        mId = json.optString("scene_id", null);
        mName = json.optString("scene_name", null);
    }
}
