/*
 * Wraps the JSON "list" array of StoryInfo entries from various users.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoryVariousUserList {
    @SerializedName("list")
    public List<StoryInfo> list;
}
