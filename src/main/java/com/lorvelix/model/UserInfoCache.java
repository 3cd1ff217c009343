/*
 * Caches user profiles in memory, split into a buddy cache and a stranger cache, and answers
 * lookups by jid. The logged-in user's own profile is taken from UserSession instead. Lookups
 * check buddies, then strangers, and optionally the database, and place any database hit into the
 * cache its isBuddy flag selects. demoteToStranger moves an entry from the buddy cache to the
 * stranger cache, and the buddy cache can be read back as a list.
 */
package com.lorvelix.model;

import android.support.v4.util.LruCache;

import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserInfoCache {

    private static volatile UserInfoCache instance;
    private LruCache<String, UserInfo> strangerCache;
    private LruCache<String, UserInfo> buddyCache;

    private UserInfoCache() {
        strangerCache = new StrangerInfoLruCache(this, 524288);
        // The stock LruCache counts each entry as size 1, so this holds at most 2048 buddies and
        // evicts the least recently used.
        buddyCache = new LruCache<>(2048);
    }

    public static UserInfoCache getInstance() {
        if (null == instance) {
            synchronized (UserInfoCache.class) {
                if (null == instance) {
                    instance = new UserInfoCache();
                }
            }
        }
        return instance;
    }

    public UserInfo getUserInfo(String jid) {
        return getUserInfoWithDb(jid, false);
    }

    /**
     * With findInDb false a cache miss returns null without touching the database.
     */
    public UserInfo getUserInfoWithDb(String jid, boolean findInDb) {

        UserInfo userInfo = null;
        // The current user's jid never reaches either cache; UserSession supplies that profile and
        // may load it lazily.
        if (UserSession.getCurrentUser() != null && UserSession.getCurrentUser().jid.equals(jid)) {
            userInfo = UserSession.getCurrentUserInfo();
        } else {
            userInfo = buddyCache.get(jid);
            if (userInfo == null)
                userInfo = strangerCache.get(jid);
            if (findInDb && userInfo == null) {
                userInfo = UserInfoDAO.queryUserInfoByJid(jid);
                if (userInfo != null) {
                    if (userInfo.isBuddy()) {
                        buddyCache.put(jid, userInfo);
                    } else {
                        strangerCache.put(jid, userInfo);
                    }
                }
            }
        }
        return userInfo;
    }

    public void cacheUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            if (userInfo.isBuddy()) {
                buddyCache.put(userInfo.jid, userInfo);
            } else {
                strangerCache.put(userInfo.jid, userInfo);
            }
        }
    }

    /**
     * Clears is_relation and moves the entry to the stranger cache; a jid not in the buddy cache
     * is left alone.
     */
    public void demoteToStranger(String jid) {
        UserInfo userInfo = buddyCache.remove(jid);
        if (userInfo != null) {
            userInfo.is_relation = 0;
            strangerCache.put(jid, userInfo);
        }
    }

    /**
     * Unlike cacheUserInfo, this skips the isBuddy check and always stores in the buddy cache.
     */
    public void cacheBuddy(UserInfo buddy) {
        if (buddy != null) {
            buddyCache.put(buddy.jid, buddy);
        }
    }

    public void cacheBuddyList(List<UserInfo> buddyList) {
        if (buddyList == null)
            return;
        for (UserInfo buddy : buddyList) {
            buddyCache.put(buddy.jid, buddy);
        }
    }

    /**
     * Built from a snapshot copy, so the order runs from least to most recently used and later
     * cache changes do not affect the list.
     */
    public List<UserInfo> getBuddyList() {
        List<UserInfo> buddyList = new ArrayList<>();
        LogUtils.log("WLTest", "buddys size:" + buddyCache.size());
        Map<String, UserInfo> snapshot = buddyCache.snapshot();
        if (snapshot != null) {
            for (Map.Entry<String, UserInfo> entry : snapshot.entrySet()) {
                buddyList.add(entry.getValue());
            }
        }
        return buddyList;
    }

    /**
     * Empties both caches; the session's own user info is untouched.
     */
    public void clearCache() {
        buddyCache.evictAll();
        strangerCache.evictAll();
    }
}
