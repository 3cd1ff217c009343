package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * A list of LrcPic read from the "lrcpic" array of the response (or of its "result" object).
 */
public class LrcPicList extends BaseObject {
    private List<LrcPic> mItems;

    public List<LrcPic> getItems() {
        return mItems;
    }

    @Override
    public long calculateMemSize() {
        long size = 0;
        if (mItems != null) {
            for (LrcPic item : mItems) {
                size += item.calculateMemSize();
            }
        }
        return size;
    }

    @Override
    protected void parse(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        JSONObject holder = result != null && result.has("lrcpic") ? result : json;
        mItems = new JSONHelper<LrcPic>().parseJSONArray(holder.optJSONArray("lrcpic"), new LrcPic());
    }
}
