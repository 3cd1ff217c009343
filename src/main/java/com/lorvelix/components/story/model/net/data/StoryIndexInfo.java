/*
 * Gson model of the discover page. It holds the user's school and own story, lists of hot schools
 * and hot users, and one hot story and one random story.
 */
package com.lorvelix.components.story.model.net.data;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 动态 - 发现
 */
public class StoryIndexInfo {
	@SerializedName("my_school")
	public StorySchool mySchool;
	@SerializedName("my_story")
	public MyStory myStory;
	@SerializedName("hot_school")
	public List<StorySchool> hotSchool;
	@SerializedName("hot_story")
	public OtherStory hotStory;
	@SerializedName("hot_user")
	public List<HotUser> hotUser;
	@SerializedName("rand_story")
	public OtherStory randStory;

	/**
	 * The user's own story summary, with every count and time kept as a string.
	 */
	public static class MyStory {
		@SerializedName("jid")
		public String jid;
		@SerializedName("goodnum")
		public String goodnum;
		@SerializedName("storynum")
		public String storynum;

		@SerializedName("mtime")
		public String mtime;
		@SerializedName("last_ctime")
		public String lastCtime;

		@SerializedName("user_info")
		public ComponentUserInfo userInfo;
	}

	/**
	 * Wraps one story with its like count and story count. Here these counts arrive as ints,
	 * unlike the string counts in MyStory and HotUser.
	 */
	public static class OtherStory {
		@SerializedName("story_info")
		public StoryInfo storyInfo;

		@SerializedName("goodnum")
		public int goodnum;
		@SerializedName("storynum")
		public int storynum;
	}

	/**
	 * Carries the same fields as MyStory, for a user shown in the hot list.
	 */
	public static class HotUser {
		@SerializedName("jid")
		public String jid;
		@SerializedName("goodnum")
		public String goodnum;
		@SerializedName("last_ctime")
		public String lastCtime;
		@SerializedName("storynum")
		public String storynum;

		@SerializedName("mtime")
		public String mtime;

		@SerializedName("user_info")
		public ComponentUserInfo userInfo;
	}
}
