/*
 * Gson model of the hot stories page: a switch for the all-channels entry, the banners, the user's
 * own story summary and a list of stories.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 动态-热门
 */
public class StoryIndexHotInfo {
	@SerializedName("all_channel_switch")
	public int allChannelSwitch;
	@SerializedName("banners")
	public List<StoryBanner> banners;
	@SerializedName("my_story")
	public MyStoryInfo myStory;
	@SerializedName("list")
	public List<StoryInfo> list;

	/**
	 * Banner entry. Every field except params arrives as a string, so type, status and order have
	 * to be compared or parsed as text.
	 */
	public static class StoryBanner {
		@SerializedName("banner_id")
		public String bannerId; //banner自增
		@SerializedName("title")
		public String title; //标题
		@SerializedName("intro")
		public String intro; //简介
		@SerializedName("pic")
		public String pic; //示意图
		@SerializedName("type")
		public String type; //banner跳转类型：1，故事详情 2，某个频道 3，某个网页）

		@SerializedName("params")
		public StoryJumpParams params;
		@SerializedName("status")
		public String status; //banner状态（1，上线 0，下线）
		/**
		 * The order ascends, but the value is a string: sorting it as text would put "10" before
		 * "2".
		 */
		@SerializedName("show_order")
		public String showOrder; //显示顺序（从小到大）
	}
}
