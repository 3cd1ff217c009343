/*
 * Serializable pair of a service id and a resource string, with constants for known service id
 * values.
 */
package com.lorvelix.entity;

import java.io.Serializable;

public class New implements Serializable {

	/**
	 * Ids are eight-digit strings, kept as String rather than numbers.
	 */
	public static final String MAIN_SERVICE = "10000000";
	public static final String BLACKBOARD_SERVICE = "10000008";
	public static final String BIRTHDAY_SERVICE = "10000009";
	public static final String TRAVEL_SERVICE = "10000010";

	/**
	 * These ids sit in a 2000xxxx range, apart from the 1000xxxx ones above.
	 */
	public static final String TV_SERVICE = "20000003";
	public static final String PIC_SERVICE = "20000004";

	private static final long serialVersionUID = -865128692335863497L;

	private String service_id;
	private String resource;

	public String getService_id() {
		return service_id;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
}
