/*
 * Wraps the JSON "list" array of stranger profiles for random users.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoryRandomUser {
    @SerializedName("list")
    public List<StrangerUserInfo> list;
}
