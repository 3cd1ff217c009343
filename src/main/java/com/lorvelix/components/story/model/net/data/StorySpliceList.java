/*
 * Stories in "list" plus splicenum, which Gson reads as a string, not a number.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StorySpliceList {
    @SerializedName("list")
    public List<StoryInfo> list;

    @SerializedName("splicenum")
    public String splicenum;
}
