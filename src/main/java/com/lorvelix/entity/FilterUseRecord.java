/*
 * Gson model mapping integer keys to integer counts under fiter_use.
 */
package com.lorvelix.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class FilterUseRecord{
	@SerializedName("fiter_use")
	public HashMap<Integer, Integer> filterUseTimes;

}
