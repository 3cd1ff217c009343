/*
 * Orders BaseViewPager.ItemInfo entries by ascending position by subtracting one position from the
 * other.
 */
package com.lorvelix.ui.view;

import java.util.Comparator;

final class BaseViewPagerItemComparator implements Comparator<BaseViewPager.ItemInfo> {

	@Override
	public int compare(BaseViewPager.ItemInfo lhs, BaseViewPager.ItemInfo rhs) {
		return lhs.position - rhs.position;
	}
	
}
