/*
 * Gson model of an app list response: a list of app entries, each with a name, text, image URLs in
 * several sizes, ids and keys, type and status fields, and an optional Extra holding a package
 * name.
 */
package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppListResult {
	
	@SerializedName("list")
	public List<ComAppInfo> list;
	
	public static class ComAppInfo{
		
		/**
		 * Nothing in this class reads or assigns these three constants.
		 */
		public static final int STATE_NEW = 2;
		public static final int STATE_HOT = 1;
		public static final int STATE_NORMAL = 0;
		/**
		 * 应用名称
		 */
		@SerializedName("name")
		public String name;

		@SerializedName("icon")
		public String icon;
		
		/**
		 * 应用介绍 文本
		 */
		@SerializedName("intro")
		public String intro;
		
		@SerializedName("detail")
		public String detail;
		
		/**
		 * 100*100的图片
		 */
		@SerializedName("icon_100_100")
		public String icon_100_100;
		
		/**
		 * 190*210的图片
		 */
		@SerializedName("icon_190_210")
		public String icon_190_210;
		
		/**
		 * 724*234的图片
		 */
		@SerializedName("icon_724_234")
		public String icon_724_234;
		
		/**
		 * 应用地址
		 */
		@SerializedName("url")
		public String url;

		@SerializedName("appid")
		public String appid;
		
		@SerializedName("appkey")
		public String  appkey;
		
		@SerializedName("icon_type")
		public String iconType;
		
		
		
		@SerializedName("type")
		public String type;
		
		@SerializedName("status")
		public String status;

		@SerializedName("script")
		public String script;
		
		@SerializedName("ad_link")
		public String adLink;
		
		@SerializedName("ad_intro")
		public String ad_intro;
		
		
		@SerializedName("mod_status")
		public int modStatus;
		
		/**
		 * Stays false when the JSON has no is_new key, since the implicit no-argument constructor
		 * runs this initializer before Gson fills fields.
		 */
		@SerializedName("is_new")
		public boolean isNew = false;
		
		@SerializedName("is_download")
		public int isDownload;
		
		@SerializedName("orderval")
		public String orderval;
		
		@SerializedName("extra")
		public Extra extra;
		
		/**
		 * transient keeps Gson from reading or writing these two, so after parsing they hold 0
		 * until code sets them.
		 */
		public transient int bgResId;
		
		public transient int notifyCount;
	}
	
	
	/**
	 * Static nested class, so Gson can build it without an enclosing AppListResult.
	 */
	public static class Extra{
		@SerializedName("package")
		public String packageName;
	}
}
