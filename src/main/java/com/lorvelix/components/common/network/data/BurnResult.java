/*
 * Gson model of a response whose only field is share_url.
 */
package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

public class BurnResult {

	@SerializedName("share_url")
	public String shareUrl;
	
}
