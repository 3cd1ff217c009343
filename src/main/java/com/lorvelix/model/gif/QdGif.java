/*
 * Serializable gif record that can be copied and written out as a JSON object.
 */
package com.lorvelix.model.gif;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QdGif implements Serializable {
	private static final long serialVersionUID = 8738398360269667432L;
	/**
	 * Stays -1 until an id is assigned.
	 */
	public long id = -1L;
	public int type;
	public String url;
	public long client_id;
	public String md5;
	public int fav = 0;
	public List<QdThemes> themes;

	public QdGif() {
	}

	/**
	 * Copies the scalar fields only, so themes is null in the copy.
	 */
	public QdGif(QdGif gif) {
		this.id = gif.id;
		this.type = gif.type;
		this.url = gif.url;
		this.client_id = gif.client_id;
		this.md5 = gif.md5;
		this.fav = gif.fav;
	}

	public JSONObject toJson() {
		JSONObject j = new JSONObject();
		// md5 and fav are not written, and on a JSONException the partly filled object is
		// returned.
		try {
			j.put("id", id);
			j.put("type", type);
			j.put("url", url);
			j.put("client_id", client_id);
			j.put("themes", themes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j;
	}
}
