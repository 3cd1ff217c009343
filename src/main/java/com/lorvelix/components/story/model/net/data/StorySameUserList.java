/*
 * One user's stories: a permission flag read as an int, the user's profile, and an ArrayList of
 * their StoryInfo entries.
 */
package com.lorvelix.components.story.model.net.data;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StorySameUserList {
    @SerializedName("get_priv")
    public int getPriv;

    @SerializedName("user_info")
    public ComponentUserInfo userInfo;

    @SerializedName("list")
    public ArrayList<StoryInfo> list;
}
