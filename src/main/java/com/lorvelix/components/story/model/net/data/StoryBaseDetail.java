/*
 * Serializable base for story detail responses: the story being shown, an optional spliced story,
 * and the flags that decide who may view and comment.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoryBaseDetail implements Serializable {
	// 展示字段
	@SerializedName("info")
	public StoryInfo info;
	@SerializedName("splice_story_info")
	public StoryInfo spliceStoryInfo;
	/**
	 * Held as a string, so compare it against "0", "1" or "2000" as text, not as numbers.
	 */
	@SerializedName("splice_story_view_priv")
	public String spliceStoryViewPriv; // 权限 0 ：不能看  1 : 可以观看 2000 ：未提供
	
	@SerializedName("global_talk_priv")
	public int globalalkPriv; //用户全局评论权利 0=禁止   1，允许
	@SerializedName("talk_priv")
	public int talkPriv;  //故事评论主页按钮展示权限 1 展示  0=隐藏(默认)
	@SerializedName("post_priv")
	public int postPriv;    //故事默认用户是否可以评论
}
