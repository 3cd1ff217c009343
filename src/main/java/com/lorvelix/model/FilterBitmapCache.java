/*
 * An LruCache of weakly held bitmaps whose entry weight is fixed when first measured. sizeOf
 * stores each reference's weight, so a later call for the same entry returns the same number even
 * after its bitmap has been collected.
 */
package com.lorvelix.model;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

class FilterBitmapCache extends LruCache<String, WeakReference<Bitmap>> {
	final CameraFilterManager owner;
	/** The weight each entry was put with, which its removal must take back. */
	private final Map<WeakReference<Bitmap>, Integer> weights = new WeakHashMap<>();

	FilterBitmapCache(CameraFilterManager manager, int maxSize) {
		super(maxSize);
		owner = manager;
	}

	@Override
	protected int sizeOf(String key, WeakReference<Bitmap> value) {
		Integer weight = weights.get(value);
		if (weight == null) {
			weight = sizeOfBitmap(key, value);
			weights.put(value, weight);
		}
		return weight;
	}

	/**
	 * A live bitmap weighs its byte count; a null or cleared reference weighs 5.
	 */
	protected int sizeOfBitmap(String key, WeakReference<Bitmap> value) {
		if (value != null && value.get() != null)
			return value.get().getByteCount();
		else
			return 5;
	}

}
