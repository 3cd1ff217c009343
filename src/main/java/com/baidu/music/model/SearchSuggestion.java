package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * A list of Music read from the "song" array of the response (or of its "result" object).
 */
public class SearchSuggestion extends BaseObject {
    private List<Music> mItems;

    public List<Music> getItems() {
        return mItems;
    }

    @Override
    public long calculateMemSize() {
        long size = 0;
        if (mItems != null) {
            for (Music item : mItems) {
                size += item.calculateMemSize();
            }
        }
        return size;
    }

    @Override
    protected void parse(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        JSONObject holder = result != null && result.has("song") ? result : json;
        mItems = new JSONHelper<Music>().parseJSONArray(holder.optJSONArray("song"), new Music());
    }
}
