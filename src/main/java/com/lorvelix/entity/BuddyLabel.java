/*
 * Groups contacts under one index character with a count; both lists start empty, never null.
 */
package com.lorvelix.entity;

import java.util.ArrayList;
import java.util.List;

public class BuddyLabel {
	public char index;
	public int count;
	public List<UserInfo> persons = new ArrayList<UserInfo>();
	public List<ContactPerson> person = new ArrayList<ContactPerson>();
}
