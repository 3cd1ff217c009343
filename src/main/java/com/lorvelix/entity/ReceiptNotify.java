/*
 * Plain notice carrier whose boxed fields stay null unless set; isGroup and isSingle are separate
 * flags that both start false.
 */
package com.lorvelix.entity;

public class ReceiptNotify {
	public String jid;
	public Long gid;
	public boolean isGroup=false;
	public boolean isSingle=false;
	public Integer readedTime;
	public Long lastRowid=null;
	public String bottleMd5=null;
}
