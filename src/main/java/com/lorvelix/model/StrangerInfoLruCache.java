package com.lorvelix.model;

import android.support.v4.util.LruCache;

import com.lorvelix.entity.UserInfo;

/**
 * Every entry weighs 50, so a maxSize of 500 holds ten user infos before eviction.
 */
class StrangerInfoLruCache extends LruCache {
    final UserInfoCache parent;

    StrangerInfoLruCache(UserInfoCache parent, int maxSize) {
        super(maxSize);
        this.parent = parent;
    }

    // 每条用户信息按固定大小计算
    protected int sizeOf(String key, UserInfo value) {
        return 50;
    }

    /**
     * Bridges the raw LruCache signature to the typed sizeOf; a non-String key or non-UserInfo
     * value throws ClassCastException.
     */
    @Override
    protected int sizeOf(Object key, Object value) {
        return this.sizeOf(((String) key), ((UserInfo) value));
    }
}
