/*
 * Read and shot counts plus a time value for one mass message id.
 */
package com.lorvelix.entity;

public class MassMsg {
	public String massid;
	public int readCount;
	public int shotCount;
	public long time;
}
