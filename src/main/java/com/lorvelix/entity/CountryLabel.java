/*
 * Groups countries under one index character; the list starts empty.
 */
package com.lorvelix.entity;

import java.util.ArrayList;
import java.util.List;

public class CountryLabel {
	public char index;
	public int count;
	public List<Country> persons = new ArrayList<Country>();
}
