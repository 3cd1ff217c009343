/*
 * Pairs an image id with the path of that image's thumbnail.
 */
package com.lorvelix.entity;

public class AlbumThumb {
	/**
	 * 图片id
	 */
	public int imageid;
	/**
	 * 图片缩略图路径
	 */
	public String thumbPath;
}
