/*
 * Gson model of an upload instruction: a verb, an upload_url, a res_path and a string-to-string
 * header map.
 */
package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class UploadFileMd5Result {
	
	@SerializedName("verb")
	public String verb;
	
	@SerializedName("upload_url")
	public String upload_url;
	
	@SerializedName("res_path")
	public String res_path;
	
	@SerializedName("headers")
	public HashMap<String, String> headers;

	/**
	 * Prints all four fields, with headers in HashMap's own brace format, or null when absent.
	 */
	@Override
	public String toString() {
		return "UploadFileMd5Result [verb=" + verb + ", upload_url="
				+ upload_url + ", res_path=" + res_path + ", headers="
				+ headers + "]";
	}
	
	
}
