/*
 * Holds one page of topics parsed from the "albumList" array together with the "total" count,
 * which is kept as its raw string and converted on demand by getCount. Each topic is parsed
 * through JSONHelper with a new Topic as template, and the size estimate adds the count string's
 * length to each topic's own estimate.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.CollectionUtil;
import com.baidu.utils.TextUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Build object from json
 */
public class TopicList extends BaseObject {

    public List<Topic> mItems;
    public String mCount;

    public void addItem(Topic item) {
        mItems.add(item);
    }

    public List<Topic> getItems() {
        return mItems;
    }

    public int getCount() {
        // Returns 0 when TextUtil finds the count empty, otherwise the parsed value, so "12" gives
        // 12; Integer.parseInt throws NumberFormatException for non-numeric text.
        return TextUtil.isEmpty(mCount) ? 0 : Integer.parseInt(mCount);
    }

    public void setItems(List<Topic> items) {
        mItems = items;
    }

    @Override
    public String toString() {
        return "TopicList [mErrorCode=" + mErrorCode + ", mErrorDescription="
                + mErrorDescription + ", mTotalCount=" + mCount + ", mItems="
                + mItems + "]";
    }

    @Override
    public long calculateMemSize() {
        long size = 0;

        size += (mCount == null ? 0 : mCount.length());

        if (!CollectionUtil.isEmpty(mItems)) {
            for (Topic item : mItems) {
                if (item != null) {
                    size += item.calculateMemSize();
                }
            }

            return size;
        }

        return size;
    }

    @Override
    protected void parse(JSONObject obj) {
        JSONArray array = obj.optJSONArray("albumList");
        setItems(new JSONHelper<Topic>().parseJSONArray(array, new Topic()));
        mCount = obj.optString("total");
    }

}
