/*
 * Pairs a jid with a snap time, an isSnap flag and the read time noted below; each field starts at
 * its default.
 */
package com.lorvelix.entity;

public class SnapReadInfo {
	public String jid;
	public long snapTime;
	public boolean isSnap;
	/**
	 * 消息被读的时间
	 */
	public long readTime;
}
