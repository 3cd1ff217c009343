/*
 * Holds a list of top list descriptions parsed from the "desc" array of a JSON response, each
 * element built by JSONHelper with a fresh TopListDescription as template; calculateMemSize sums
 * the items' own estimates, skipping null entries.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list of top list descriptions
 */
public class TopListDescriptionList extends BaseObject {

    public List<TopListDescription> mItems;

    public void setItems(List<TopListDescription> items) {
        mItems = items;
    }

    public void addItem(TopListDescription item) {
        // Needs a list installed by setItems or parse first, since the item is added straight to
        // mItems.
        mItems.add(item);
    }

    public List<TopListDescription> getItems() {
        return mItems;
    }

    @Override
    public String toString() {
        return "TopListDescriptionList [mItems=" + mItems + "]";
    }

    @Override
    public long calculateMemSize() {
        long size = 0;

        if (!CollectionUtil.isEmpty(mItems)) {
            for (TopListDescription item : mItems) {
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
        // optJSONArray yields null when "desc" is missing or not an array, and that value goes to
        // JSONHelper as is; the result replaces any earlier list.
        JSONArray array = obj.optJSONArray("desc");
        setItems(new JSONHelper<TopListDescription>().parseJSONArray(array,
                new TopListDescription()));
    }
}
