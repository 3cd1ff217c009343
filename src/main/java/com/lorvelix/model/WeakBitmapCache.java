/*
 * A singleton wrapper that puts and gets bitmaps by key in Universal Image Loader's
 * WeakMemoryCache. Entries are held by weak reference, so getBitmap can return null for a stored
 * key once that bitmap has been garbage-collected.
 */
package com.lorvelix.model;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/**
 * 弱引用靠铺缓存管理（非本地的图片资源，会被及时回收）
 */
public class WeakBitmapCache {
    private static final String TAG = WeakBitmapCache.class.getSimpleName();
    private static WeakBitmapCache instance;
    private WeakMemoryCache memoryCache;

    private WeakBitmapCache() {
        memoryCache = new WeakMemoryCache();
    }

    public static WeakBitmapCache getInstance() {
        synchronized (WeakBitmapCache.class) {
            if (instance == null) {
                instance = new WeakBitmapCache();
            }
            return instance;
        }
    }

    public void putBitmap(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    public Bitmap getBitmap(String key) {
        return memoryCache.get(key);
    }
}
