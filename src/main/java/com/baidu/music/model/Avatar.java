package com.baidu.music.model;

import org.json.JSONObject;

/**
 * The picture found for an artist or an album: its url.
 */
public class Avatar extends BaseObject {
    public String mUrl;

    @Override
    public long calculateMemSize() {
        return Artist.len(mUrl);
    }

    @Override
    protected void parse(JSONObject json) {
        mUrl = json.optString("url", null);
    }
}
