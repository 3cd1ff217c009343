/*
 * Gson model for a channel list response that holds only the list of channels.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 动态-频道列表返回
 */
public class ChannelChooseListInfo {
	@SerializedName("list")
	public List<StoryChannel> list;
}
