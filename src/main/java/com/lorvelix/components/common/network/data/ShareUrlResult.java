/*
 * Gson model of a response carrying a share URL and a resource URL.
 */
package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

public class ShareUrlResult {

	@SerializedName("share_url")
	public String shareUrl;
	
	@SerializedName("res_url")
	public String resUrl;
}
