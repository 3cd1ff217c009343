/*
 * A singleton in-memory map of groups, keyed by the group id as a decimal string and filled from
 * GroupInfoDAO on a miss. updateGroupInfo merges into the cached object in place, so anyone
 * holding that GroupInfo sees the change. updateMemberInfo rewrites matching entries in the JSON
 * member list of every cached group, and getActiveGroups filters the cached set.
 */
package com.lorvelix.model;

import android.text.TextUtils;

import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群信息保存
 */
public class GroupInfoCache {
    private static GroupInfoCache instance;
    private ConcurrentHashMap<String, GroupInfo> groupCache = new ConcurrentHashMap<String, GroupInfo>();

    private GroupInfoCache() {
    }

    public static GroupInfoCache getInstance() {
        synchronized (GroupInfoCache.class) {
            if (instance == null)
                instance = new GroupInfoCache();
            return instance;
        }
    }

    //取群信息
    public GroupInfo getGroupInfo(long gid, boolean queryFromDb) {
        // For example, gid 1024 gives the key "1024", so getCachedGroup callers must pass that
        // same string form.
        String key = "" + gid;
        GroupInfo group = groupCache.get(key);
        if (group == null) {
            group = GroupInfoDAO.queryByGid(gid);
            // Only found groups are cached, so a group absent from the database is queried again
            // on every call.
            if (group != null)
                groupCache.put("" + gid, group);
        }
        return group;
    }

    //从缓存中取群信息
    public GroupInfo getCachedGroup(String key) {
        return groupCache.get(key);
    }

    public boolean updateGroupInfo(GroupInfo groupInfo, boolean updateGroupMemberInfo) {
        if (groupInfo == null)
            return false;
        // Goes through getGroupInfo, so a group already stored in the database is loaded first and
        // then merged into instead of being replaced.
        GroupInfo oldInfo = getGroupInfo(groupInfo.group_id, true);
        if (oldInfo == null) {
            // For a new entry, a receive_notify of -1 becomes 1. On merge, -1 leaves the old value
            // as it was.
            if (groupInfo.receive_notify == -1)
                groupInfo.receive_notify = 1;
            groupCache.put("" + groupInfo.group_id, groupInfo);
        } else {
            oldInfo.name = groupInfo.name;
            oldInfo.member_count = groupInfo.member_count;
            if (groupInfo.receive_notify != -1)
                oldInfo.receive_notify = groupInfo.receive_notify;
            oldInfo.top = groupInfo.top;
            oldInfo.jid = groupInfo.jid;
            oldInfo.state = groupInfo.state;
            // The member list is replaced only when the flag is set and the new list is non-empty,
            // so an update without members keeps the old list.
            if (updateGroupMemberInfo && !TextUtils.isEmpty(groupInfo.member_list)) {
                oldInfo.member_list = groupInfo.member_list;
            }
        }
        return true;
    }

    //更新了userinfo后,刷新群信息
    public void updateMemberInfo(UserInfo userInfo) {
        if (userInfo == null)
            return;
        Set<String> keys = groupCache.keySet();
        for (String key : keys) {
            GroupInfo groupInfo = groupCache.get(key);
            try {
                if (!TextUtils.isEmpty(groupInfo.member_list)) {
                    // Any exception, such as malformed JSON or a non-object entry, is caught per
                    // group. It abandons only that group and leaves its member_list unchanged.
                    JSONArray lists = new JSONArray(groupInfo.member_list);
                    for (int i = 0; i < lists.length(); i++) {
                        JSONObject item = lists.optJSONObject(i);
                        if (userInfo.jid.equals(item.optString("jid"))) {
                            item.put("nickname", userInfo.name);
                            item.put("avatar", userInfo.avatar);
                            // The list is written back only after the first entry with a matching
                            // jid is updated; groups without that member keep their original
                            // string.
                            groupInfo.member_list = lists.toString();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<GroupInfo> getActiveGroups() {
        List<GroupInfo> groupInfos = new ArrayList<GroupInfo>();
        Set<String> keys = groupCache.keySet();
        for (String key : keys) {
            GroupInfo groupInfo = groupCache.get(key);
            // groups in state 3 are skipped
            if (groupInfo.state == 3)
                continue;
            // Groups with no member list are also left out. The returned list is new on each call,
            // but its elements are the cached objects themselves.
            if (TextUtils.isEmpty(groupInfo.member_list))
                continue;
            groupInfos.add(groupInfo);
        }
        return groupInfos;
    }

    public void clear() {
        groupCache.clear();
    }
}
