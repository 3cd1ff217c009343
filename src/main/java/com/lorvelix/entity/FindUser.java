package com.lorvelix.entity;

import java.io.Serializable;

/**
 * A person that the buddy finder suggests: a registered user (jid, nickname, avatar, buddies in
 * common) or a phone contact (contact name, cellphone, how many of the user's buddies already
 * registered).
 */
public class FindUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private String jid;
	private String nickname;
	private String avatar;
	private String contact_name;
	private String cellphone;
	private int registed_friends;
	private int common_friends;

	public String getJid() {
		return jid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContact_name() {
		return contact_name;
	}

	public String getCellphone() {
		return cellphone;
	}

	public int getRegisted_friends() {
		return registed_friends;
	}

	public int getCommon_friends() {
		return common_friends;
	}
}
