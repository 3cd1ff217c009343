/*
 * A singleton created with double-checked locking on a volatile field. It keeps per-jid maps of
 * online times and online states.
 */
package com.lorvelix.model;

import com.lorvelix.entity.OnlineState;

import java.util.HashMap;

/**
 * 在线状态缓存
 */
public class OnlineStateCache {
    private static final String TAG = OnlineStateCache.class.getSimpleName();
    private static volatile OnlineStateCache instance;
    private HashMap<String, Long> onlineTimes;
    private HashMap<String, OnlineState> onlineStates;

    private OnlineStateCache() {
        onlineTimes = new HashMap<String, Long>();
        onlineStates = new HashMap<String, OnlineState>();
    }

    /**
     * Because the field is volatile, the unsynchronized first read sees either null or a fully
     * built instance.
     */
    public static OnlineStateCache getInstance() {
        if(instance != null)
            return instance;
        else {
            synchronized(OnlineStateCache.class) {
                if(instance == null)
                    instance = new OnlineStateCache();
                return instance;
            }
        }
    }

    /**
     * A jid counts as online when it has any entry in onlineTimes, whatever the time value.
     * onlineStates is not consulted.
     */
    public boolean isOnline(String jid) {
        Long onlineTime = onlineTimes.get(jid);
        if(onlineTime != null)
            return true;
        return false;
    }
}
