/*
 * Holds a list of related songs: parse unwraps an optional result object, keeps count as text and
 * builds Music items from list through JSONHelper. calculateMemSize adds the count string's length
 * to each song's estimate, logging each song as it goes.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommandSongList extends BaseObject {
    public String mMusicCount;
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
        builder.append("RecommandSongList [mErrorCode=").append(mErrorCode).append(", mErrorDescription=")
                .append(mErrorDescription).append(", mCount=").append(mMusicCount)
                .append(", mItems=").append(mItems).append("]");
        return builder.toString();
    }

    @Override
    public long calculateMemSize() {
        long memSize = 0;
        // The count is kept as a String, so its character count, not its value, is added; e.g.
        // "25" adds 2.
        if (null != mMusicCount) {
            memSize += mMusicCount.length();
        }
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
     * 相关推荐
     */
    @Override
    protected void parse(JSONObject json) {
        // Unwrapping only when result is present lets the same parse take either the whole reply
        // or its inner object.
        if (json.has("result")) {
            json = json.optJSONObject("result");
        }
        mMusicCount = json.optString("count");
        // Without a list key mItems is left as it was, which is null on a new object.
        if (json.has("list")) {
            JSONArray array = json.optJSONArray("list");
            JSONHelper<Music> helper = new JSONHelper<Music>();
            List<Music> itemList = helper.parseJSONArray(array, new Music());
            setItems(itemList);
        }
    }
}
