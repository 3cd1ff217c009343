package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * A list of PlaylistTag read from the "taglist" array of the response (or of its "result" object).
 */
public class TagList extends BaseObject {
    private List<PlaylistTag> mItems;

    public List<PlaylistTag> getItems() {
        return mItems;
    }

    @Override
    public long calculateMemSize() {
        long size = 0;
        if (mItems != null) {
            for (PlaylistTag item : mItems) {
                size += item.calculateMemSize();
            }
        }
        return size;
    }

    @Override
    protected void parse(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        JSONObject holder = result != null && result.has("taglist") ? result : json;
        mItems = new JSONHelper<PlaylistTag>().parseJSONArray(holder.optJSONArray("taglist"), new PlaylistTag());
    }
}
