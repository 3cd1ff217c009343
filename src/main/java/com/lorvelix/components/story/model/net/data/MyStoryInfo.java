/*
 * Gson model of the user's own story summary, with view count, story count, user info and story
 * list.
 */
package com.lorvelix.components.story.model.net.data;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyStoryInfo {

	@SerializedName("viewnum")
	public int viewnum;
	/**
	 * The story count arrives as a string, while viewnum above arrives as an int.
	 */
	@SerializedName("storynum")
	public String storynum;
	@SerializedName("user_info")
	public ComponentUserInfo userinfo;
	
	@SerializedName("story_list")
	public List<StoryInfo> storyList;
}
