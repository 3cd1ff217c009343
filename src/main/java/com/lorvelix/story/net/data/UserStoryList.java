/*
 * Gson model adding to BaseResult a concrete ArrayList of StoryInfo read from the list key.
 */
package com.lorvelix.story.net.data;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserStoryList extends BaseResult {
    @SerializedName("list")
    public ArrayList<StoryInfo> list;
}
