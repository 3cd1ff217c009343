/*
 * Creator callbacks that rebuild BaseViewPager.SavedState from a parcel with the given class
 * loader and allocate SavedState arrays of the requested size.
 */
package com.lorvelix.ui.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class BaseViewPagerSavedStateCreator implements ParcelableCompatCreatorCallbacks<BaseViewPager.SavedState> {
	@Override
	public BaseViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
		return new BaseViewPager.SavedState(in, loader);
	}

	@Override
	public BaseViewPager.SavedState[] newArray(int size) {
		return new BaseViewPager.SavedState[size];
	}
}
