/*
 * Gson model that pairs one channel's details with the stories listed under that channel.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 动态 - 频道返回
 */
public class ChannelStoryList {
	@SerializedName("channel_info")
	public StoryChannel channelInfo;

	@SerializedName("list")
	public List<StoryInfo> list;
}
