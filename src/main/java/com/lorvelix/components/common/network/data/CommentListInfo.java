/*
 * Gson model of a comment list response, holding a priv int and the comments; the nested Page,
 * with a last comment id and a limit, is not a field here.
 */
package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentListInfo {

	@SerializedName("priv")
	public int priv;
	
	public static class Page{
		@SerializedName("last_commentid")
		public int lastCommentid;
		@SerializedName("limit")
		public int limit;
	}
	
	@SerializedName("comment_list")
	public List<CommentInfo> commentList;
}
