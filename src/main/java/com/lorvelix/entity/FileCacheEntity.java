/*
 * A cached file's path with its size as an int.
 */
package com.lorvelix.entity;

public class FileCacheEntity {

	public String path;
	public int size;
}
