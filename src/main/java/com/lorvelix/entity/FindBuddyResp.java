/*
 * Serializable response holding a result string, a reason, three lists of found users named
 * contacts, interests and fof, and an sms_mode value, all private behind getters and setters.
 */
package com.lorvelix.entity;

import java.io.Serializable;
import java.util.List;

public class FindBuddyResp implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies compatible while the fields don't change.
	 */
	private static final long serialVersionUID = -3278327830275211665L;

	private String result;
	private String reason;
	private List<FindUser> contacts;
	private List<FindUser> interests;
	private List<FindUser> fof;
	private int sms_mode;
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	/**
	 * List getters return the stored list itself, not a copy, so changes made by callers show up
	 * here.
	 */
	public List<FindUser> getContacts() {
		return contacts;
	}
	public void setContacts(List<FindUser> contacts) {
		this.contacts = contacts;
	}
	public List<FindUser> getInterests() {
		return interests;
	}
	public void setInterests(List<FindUser> interests) {
		this.interests = interests;
	}
	public List<FindUser> getFof() {
		return fof;
	}
	public void setFof(List<FindUser> fof) {
		this.fof = fof;
	}
	public int getSms_mode() {
		return sms_mode;
	}
	public void setSms_mode(int sms_mode) {
		this.sms_mode = sms_mode;
	}
	
	
}
