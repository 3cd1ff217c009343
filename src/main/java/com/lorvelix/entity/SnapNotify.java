/*
 * Notice fields whose boxed rowid, gid and snapTime stay null unless set; isGroup starts false.
 */
package com.lorvelix.entity;

public class SnapNotify {
	public Long rowid;
	public Long gid;
	public Integer snapTime;
	public String jid;
	public String uuid;
	public boolean isGroup=false;
}
