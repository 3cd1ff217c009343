/*
 * Holds the radio catalog: parse passes the catalog array and a new Radio to JSONHelper and stores
 * the returned list. calculateMemSize is the sum of the non-null radios' estimates, so an empty or
 * null list gives 0.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioList extends BaseObject {
    public List<Radio> mItems;

    /**
     * Throws NullPointerException while mItems is still null, before parse or setItems.
     */
    public void addItem(Radio radio) {
        mItems.add(radio);
    }

    public List<Radio> getItems() {
        return mItems;
    }

    public void setItems(List<Radio> items) {
        mItems = items;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RadioList [mErrorCode=").append(mErrorCode).append(", mErrorDescription=")
                .append(mErrorDescription).append(", mItems=").append(mItems).append("]");
        return builder.toString();
    }

    @Override
    public long calculateMemSize() {
        long memSize = 0;
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Radio radio : mItems) {
                if (radio != null) {
                    memSize += radio.calculateMemSize();
                }
            }
        }
        return memSize;
    }

    @Override
    protected void parse(JSONObject json) {
        // A missing catalog key gives a null array from optJSONArray; whatever JSONHelper returns
        // replaces mItems either way.
        JSONArray array = json.optJSONArray("catalog");
        JSONHelper<Radio> helper = new JSONHelper<Radio>();
        List<Radio> itemList = helper.parseJSONArray(array, new Radio());
        setItems(itemList);
    }
}
