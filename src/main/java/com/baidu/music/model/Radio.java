/*
 * Holds one radio category: parse reads its title and cid and builds Channel items from the
 * channellist array through JSONHelper, and calculateMemSize adds the two string lengths to each
 * channel's estimate. mItems is null until parse or setItems runs, so addItem needs one of them
 * first.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Radio extends BaseObject {
    public String mTitle;
    public String mId;
    public List<Channel> mItems;

    public void addItem(Channel channel) {
        mItems.add(channel);
    }

    public List<Channel> getItems() {
        return mItems;
    }

    public void setItems(List<Channel> items) {
        mItems = items;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Radio [mErrorCode=").append(mErrorCode).append(", mErrorDescription=")
                .append(mErrorDescription).append(", mTitle=").append(mTitle).append(", mType=").append(mId)
                .append(", mItems=").append(mItems).append("]");
        return builder.toString();
    }

    @Override
    public long calculateMemSize() {
        // Example: title "Pop" and id "7" with two channels of 12 each give 3 + 1 + 24 = 28.
        long memSize = 0;
        if (mTitle != null) {
            memSize += mTitle.length();
        }
        if (mId != null) {
            memSize += mId.length();
        }

        if (!CollectionUtil.isEmpty(mItems)) {
            for (Channel channel : mItems) {
                if (channel != null) {
                    memSize += channel.calculateMemSize();
                }
            }
        }
        return memSize;
    }

    @Override
    protected void parse(JSONObject json) {
        // Absent keys give "" from optString, so these fields are empty rather than null after
        // parse.
        mTitle = json.optString("title");
        mId = json.optString("cid");
        JSONArray array = json.optJSONArray("channellist");
        JSONHelper<Channel> helper = new JSONHelper<Channel>();
        List<Channel> itemList = helper.parseJSONArray(array, new Channel());
        setItems(itemList);
    }
}
