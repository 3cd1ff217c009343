package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * A list of Songlist read from the "songlist" array of the response (or of its "result" object).
 */
public class SonglistList extends BaseObject {
    private List<Songlist> mItems;

    public List<Songlist> getItems() {
        return mItems;
    }

    @Override
    public long calculateMemSize() {
        long size = 0;
        if (mItems != null) {
            for (Songlist item : mItems) {
                size += item.calculateMemSize();
            }
        }
        return size;
    }

    @Override
    protected void parse(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        JSONObject holder = result != null && result.has("songlist") ? result : json;
        mItems = new JSONHelper<Songlist>().parseJSONArray(holder.optJSONArray("songlist"), new Songlist());
    }
}
