/*
 * Gson model of a users list of ComponentUserInfo plus an integer goodnum.
 */
package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PriseUserList {

	@SerializedName("users")
	public List<ComponentUserInfo> users;
	
	@SerializedName("goodnum")
	public int goodnum;
}
