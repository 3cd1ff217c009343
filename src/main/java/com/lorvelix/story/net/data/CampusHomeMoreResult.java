/*
 * Gson model for a response that carries, besides BaseResult's fields, one StoryInfo list read
 * from the story_list key.
 */
package com.lorvelix.story.net.data;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampusHomeMoreResult extends BaseResult {
   @SerializedName("story_list")
    public List<StoryInfo> storyList;
}
