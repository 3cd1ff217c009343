package com.lorvelix.model;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;

/**
 * LRU cache of weakly held bitmaps, weighed by their byte count.
 */
class FilterBitmapCache extends LruCache<String, WeakReference<Bitmap>> {
	final CameraFilterManager owner;

	FilterBitmapCache(CameraFilterManager manager, int maxSize) {
		super(maxSize);
		owner = manager;
	}

	@Override
	protected int sizeOf(String key, WeakReference<Bitmap> value) {
		return sizeOfBitmap(key, value);
	}

	/**
	 * A live bitmap weighs its byte count, while a null or cleared reference weighs 5.
	 */
	protected int sizeOfBitmap(String key, WeakReference<Bitmap> value) {
		if (value != null && value.get() != null)
			return value.get().getByteCount();
		else
			return 5;
	}

}
