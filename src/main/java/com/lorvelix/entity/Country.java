/*
 * One country's names, dialing prefixes and expected phone number length.
 */
package com.lorvelix.entity;

public class Country {
	public String cname;
	public String ename;
	public String interPrefix;
	public String phoneCode;
	public int numberLen;
}
