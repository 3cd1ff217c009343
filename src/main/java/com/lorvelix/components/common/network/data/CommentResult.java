/*
 * Gson model of a ret string plus an Info block describing one comment: its app, text, id, time,
 * jids and resid.
 */
package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

public class CommentResult {
	@SerializedName("info")
	public Info info;
	
	/**
	 * ret sits beside info at the top level, as in BaseResult, though this class does not extend
	 * it.
	 */
	@SerializedName("ret")
	public String ret;
	
	public static class Info {
		@SerializedName("appid")
		public String appid;
		
		@SerializedName("comment")
		public String comment;
		
		@SerializedName("commentid")
		public int commentid;
		
		@SerializedName("ctime")
		public String ctime;
		
		@SerializedName("fromjid")
		public String fromjid;
		
		@SerializedName("jid")
		public String jid;
		
		@SerializedName("resid")
		public String resid;
	}

}
