/*
 * A singleton LRU cache of decoded GIF drawables, keyed by string and bounded by bytes. putGif
 * appends each key to keyOrder and then stores the drawable. getGif reads through LruCache, which
 * also marks the entry as recently used.
 */
package com.lorvelix.model;

import android.support.v4.util.LruCache;

import java.util.LinkedList;

import pl.droidsonroids.gif.GifDrawable;

/**
 * gif缓存
 */
public class GifDrawableCache {
    private static final String TAG = GifDrawableCache.class.getSimpleName();
    private static GifDrawableCache instance;
    private LruCache<String, GifDrawable> gifCache;
    private LinkedList<String> keyOrder;

    private GifDrawableCache() {
        // sizeOf weighs each entry by its allocated bytes, so 5 * 1024 * 1024 = 5,242,880 counts
        // bytes, not drawables.
        gifCache = new LruCache<String, GifDrawable>(5 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, GifDrawable value) {
                // Allocation bytes are clamped to between 1 and Integer.MAX_VALUE. For example,
                // three 2,000,000-byte GIFs total 6,000,000 bytes, which is over 5,242,880, so the
                // least recently used one is evicted.
                return (int) Math.min(Integer.MAX_VALUE, Math.max(1L, value.getAllocationByteCount()));
            }
        };
        keyOrder = new LinkedList<String>();
    }

    public static GifDrawableCache getInstance() {
        synchronized (GifDrawableCache.class) {
            if (instance == null) {
                instance = new GifDrawableCache();
            }
            return instance;
        }
    }

    public void putGif(String key, GifDrawable drawable) {
        keyOrder.add(key);
        gifCache.put(key, drawable);
    }

    public GifDrawable getGif(String key) {
        // Returns null for a key that was never put or that has already been evicted.
        return gifCache.get(key);
    }
}
