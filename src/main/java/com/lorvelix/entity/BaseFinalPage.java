/*
 * Holds the url, id and thumbnail url that the page types share, with Gson helpers to convert a
 * page to JSON and back.
 */
package com.lorvelix.entity;

import com.google.gson.Gson;

public class BaseFinalPage {
	public String url;
	public int id;
	public String thumUrl;//图片
	public String toGson(BaseFinalPage page) {
		Gson gson = new Gson();
		return gson.toJson(page);
	}

	/**
	 * Always returns a plain BaseFinalPage, so JSON keys for subclass-only fields are ignored.
	 */
	public BaseFinalPage fromGson(String pageJson){
		Gson gson = new Gson();
		return gson.fromJson(pageJson, BaseFinalPage.class);
	}
}
