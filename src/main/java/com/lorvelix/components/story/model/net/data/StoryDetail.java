/*
 * Full story detail response. It adds the like list and the comment list to the shown story and
 * permission flags inherited from StoryBaseDetail. StoryInfo.mDetail refers to it through a
 * transient field, so Java serialization and Gson skip it there.
 */
package com.lorvelix.components.story.model.net.data;

import com.lorvelix.components.common.network.data.CommentInfo;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoryDetail extends StoryBaseDetail implements Serializable {
	
	@SerializedName("good_list")
	public List<ComponentUserInfo> goodList;
	@Deprecated
	@SerializedName("good_count")
	public int goodCount;
	@SerializedName("comment_list")
	public List<CommentInfo> commentList;
	@Deprecated
	@SerializedName("comment_count")
	public int commentCount;
}
