/*
 * Serializable theme entry whose type is meant to hold one of the three constants; the constructor
 * sets name and type, and the cover fields are assigned directly.
 */
package com.lorvelix.model.gif;

import java.io.Serializable;

public class QdThemes implements Serializable {

	public static final int TYPE_COLLECT = 1;
	public static final int TYPE_RECOMMEND = 2;
	public static final int TYPE_HOT = 3;

	private static final long serialVersionUID = -7790623142457314504L;

	public String name;
	public int type;
	public String cover_gif_url;
	public int cover_gif_id;

	public QdThemes(String pName, int pType) {
		name = pName;
		type = pType;
	}
}
