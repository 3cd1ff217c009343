package com.baidu.cache;

import android.content.Context;

import com.baidu.music.model.BaseObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory cache of API results, each with its own lifetime. The least recently used entries go first once the
 * results' memory sizes add up to more than MAX_SIZE.
 */
public class DataCache {
    private static final long MAX_SIZE = 2 * 1024 * 1024;
    private static DataCache sInstance;

    private final LinkedHashMap<String, Entry> mEntries = new LinkedHashMap<String, Entry>(16, 0.75f, true);
    private long mSize;

    private static class Entry {
        final BaseObject object;
        final long expiresAt;
        final long size;

        Entry(BaseObject object, long expiresAt) {
            this.object = object;
            this.expiresAt = expiresAt;
            this.size = object.calculateMemSize();
        }
    }

    public static synchronized DataCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataCache();
        }
        return sInstance;
    }

    /**
     * The object cached under key. The template only names the expected type.
     */
    public synchronized BaseObject get(String key, BaseObject template)
            throws CacheExpiredException, CacheUncachedException {
        Entry e = key == null ? null : mEntries.get(key);
        if (e == null || !template.getClass().isInstance(e.object)) {
            throw new CacheUncachedException(key);
        }
        if (e.expiresAt <= System.currentTimeMillis()) {
            remove(key);
            throw new CacheExpiredException(key);
        }
        return e.object;
    }

    /**
     * Keeps the object for ms milliseconds. A null key, a null object or a lifetime of 0 or less stores nothing.
     */
    public synchronized void put(String key, BaseObject object, long ms) {
        if (key == null || object == null || ms <= 0) {
            return;
        }
        remove(key);
        Entry e = new Entry(object, System.currentTimeMillis() + ms);
        mEntries.put(key, e);
        mSize += e.size;
        Iterator<Map.Entry<String, Entry>> it = mEntries.entrySet().iterator();
        while (mSize > MAX_SIZE && it.hasNext()) {
            mSize -= it.next().getValue().size;
            it.remove();
        }
    }

    private void remove(String key) {
        Entry old = mEntries.remove(key);
        if (old != null) {
            mSize -= old.size;
        }
    }
}
