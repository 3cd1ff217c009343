/*
 * Gson model for a paged school channel response: the user's own school channel, the page number
 * and page size, and one page of channels.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 热门学校返回
 */
public class SchoolChannelInfo {
	@SerializedName("my_school")
	public StoryChannel mySchoolChannel;
	@SerializedName("page")
	public int page;
	@SerializedName("page_size")
	public int pageSize;
	@SerializedName("list")
	public List<StoryChannel> list;
}
