/*
 * Holds the songs of one scene: parse unwraps an optional result object and, only when songlist is
 * present, builds Music items from it through JSONHelper. calculateMemSize sums each non-null
 * song's estimate, logging every song.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Scene extends BaseObject {
    public List<Music> mItems;

    public void addItem(Music music) {
        mItems.add(music);
    }

    public List<Music> getItems() {
        return mItems;
    }

    public void setItems(List<Music> items) {
        mItems = items;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Scene [mErrorCode=").append(mErrorCode).append(", mErrorDescription=")
                .append(mErrorDescription).append(", mItems=").append(mItems).append("]");
        return builder.toString();
    }

    @Override
    public long calculateMemSize() {
        long memSize = 0;
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Music music : mItems) {
                LogUtil.d("caculateMemSize in Channel..." + "music : " + music);
                if (music != null) {
                    memSize += music.calculateMemSize();
                }
            }
        }
        return memSize;
    }

    /**
     * 场景
     */
    @Override
    protected void parse(JSONObject json) {
        // Unwrapping only when result is present lets the same parse take either the whole reply
        // or its inner object.
        if (json.has("result")) {
            json = json.optJSONObject("result");
        }
        // Without songlist mItems stays as it was, so on a new object addItem would then throw
        // NullPointerException.
        if (json.has("songlist")) {
            JSONArray array = json.optJSONArray("songlist");
            JSONHelper<Music> helper = new JSONHelper<Music>();
            List<Music> itemList = helper.parseJSONArray(array, new Music());
            setItems(itemList);
        }
    }
}
