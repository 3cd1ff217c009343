package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * A list of Album read from the "albumlist" array of the response (or of its "result" object).
 */
public class AlbumList extends BaseObject {
    private List<Album> mItems;

    public List<Album> getItems() {
        return mItems;
    }

    @Override
    public long calculateMemSize() {
        long size = 0;
        if (mItems != null) {
            for (Album item : mItems) {
                size += item.calculateMemSize();
            }
        }
        return size;
    }

    @Override
    protected void parse(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        JSONObject holder = result != null && result.has("albumlist") ? result : json;
        mItems = new JSONHelper<Album>().parseJSONArray(holder.optJSONArray("albumlist"), new Album());
    }
}
