/*
 * Gson model of a blacklist response: a list of entries, each tying a jid to an app by id, key and
 * name, with creation and expiry times kept as strings.
 */
package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BlackList {
	@SerializedName("list")
	public ArrayList<BlackItem> blackList;
	
	public class BlackItem{
		@SerializedName("jid")
		public String jid;
		
		@SerializedName("ctime")
		public String cTime;
		
		@SerializedName("expiredate")
		public String expireDate;
		
		@SerializedName("appid")
		public String appId;
		
		@SerializedName("appkey")
		public String appKey;
		
		@SerializedName("appname")
		public String appName;
	}
}
