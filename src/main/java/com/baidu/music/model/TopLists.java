/*
 * Holds the top lists parsed from the "bill_list" array of a JSON response, built through
 * JSONHelper with a new TopList as template, and reports its size as the sum of each list's own
 * estimate; toString includes the inherited error code and description.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list of top lists
 */
public class TopLists extends BaseObject {
    public List<TopList> mItems;

    public void setItems(List<TopList> items) {
        mItems = items;
    }

    public void addItem(TopList item) {
        // Silently drops the item when no list has been installed by setItems or parse.
        if (mItems != null) {
            mItems.add(item);
        }
    }

    public List<TopList> getItems() {
        return mItems;
    }

    @Override
    public String toString() {
        return "TopLists [mErrorCode=" + mErrorCode + ", mErrorDescription="
                + mErrorDescription + ", mItems=" + mItems + "]";
    }

    @Override
    public long calculateMemSize() {
        long size = 0;

        if (!CollectionUtil.isEmpty(mItems)) {
            for (TopList item : mItems) {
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
        // Replaces any list set by an earlier parse or setItems call.
        JSONArray array = obj.optJSONArray("bill_list");
        setItems(new JSONHelper<TopList>().parseJSONArray(array, new TopList()));
    }
}
