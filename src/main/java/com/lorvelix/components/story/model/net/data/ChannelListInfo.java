/*
 * Gson model for a channel list response that carries an entry switch flag alongside the list of
 * channels.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 动态-频道列表返回
 */
public class ChannelListInfo {
	@SerializedName("all_school_switch")
	public int allSchoolSwitch; // 和动态广场的入口开关 1：显示 0：不显示
	@SerializedName("list")
	public List<StoryChannel> list;
}
