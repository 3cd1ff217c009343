/*
 * Holds one page of recommended playlists: parse steps into the result object, reads total and
 * havemore as numbers and turns the content array into PlaylistItems through JSONHelper.
 * calculateMemSize adds 4 for each of the two int fields plus each item's estimate.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.CollectionUtil;
import com.baidu.utils.TextUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐歌单列表
 */
public class Playlist extends BaseObject {
    private String mTag;
    private int mTotal;
    private int mHavemore;
    private List<PlaylistItems> mItems;

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public int getHavemore() {
        return mHavemore;
    }

    public void setHavemore(int havemore) {
        mHavemore = havemore;
    }

    public List<PlaylistItems> getItems() {
        return mItems;
    }

    public void setItems(List<PlaylistItems> items) {
        mItems = items;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MusicList [mErrorCode=").append(mErrorCode).append(", mErrorDescription=")
                .append(mErrorDescription).append("mTotal=").append(mTotal).append("mHavemore=").append(mHavemore)
                .append(", mItems=").append(mItems).append("]");
        return builder.toString();
    }

    @Override
    public long calculateMemSize() {
        // The two ints at 4 each make a base of 8; e.g. three items of 20 each give 68.
        long memSize = 0;
        memSize += 4;
        memSize += 4;
        if (!CollectionUtil.isEmpty(mItems)) {
            for (PlaylistItems music : mItems) {
                if (music != null) {
                    memSize += music.calculateMemSize();
                }
            }
        }
        return memSize;
    }

    /**
     * 推荐歌单列表数据都放在content里
     */
    @Override
    protected void parse(JSONObject json) {
        try {
            // A missing or non-object result throws JSONException, caught below, before any field
            // changes.
            json = json.getJSONObject("result");
            String total = json.optString("total");
            // An absent value gives "" and so 0; a non-numeric one throws NumberFormatException,
            // which the JSONException catch doesn't cover, so it reaches the caller. havemore
            // below follows the same rule.
            mTotal = TextUtil.isEmpty(total) ? 0 : Integer.parseInt(total);
            String havemore = json.optString("havemore");
            mHavemore = TextUtil.isEmpty(havemore) ? 0 : Integer.parseInt(havemore);
            JSONArray array = json.optJSONArray("content");
            JSONHelper<PlaylistItems> helper = new JSONHelper<PlaylistItems>();
            List<PlaylistItems> itemList = helper.parseJSONArray(array, new PlaylistItems());
            setItems(itemList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
