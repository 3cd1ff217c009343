package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * A list of Artist read from the "artist" array of the response (or of its "result" object).
 */
public class ArtistList extends BaseObject {
    private List<Artist> mItems;

    public List<Artist> getItems() {
        return mItems;
    }

    @Override
    public long calculateMemSize() {
        long size = 0;
        if (mItems != null) {
            for (Artist item : mItems) {
                size += item.calculateMemSize();
            }
        }
        return size;
    }

    @Override
    protected void parse(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        JSONObject holder = result != null && result.has("artist") ? result : json;
        mItems = new JSONHelper<Artist>().parseJSONArray(holder.optJSONArray("artist"), new Artist());
    }
}
