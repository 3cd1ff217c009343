/*
 * A phone contact whose state starts as STATE_NORMAL and can be set to invited or blocked.
 */
package com.lorvelix.entity;

public class ContactPerson {

	public String phone;
	public String name;
	public int reg_friends;
	public int state = STATE_NORMAL;

	public static final int STATE_NORMAL = 0;
	public static final int STATE_INVITED = 1;
	public static final int STATE_BLOCKED = 2;
}
