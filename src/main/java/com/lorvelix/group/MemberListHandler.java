/*
 * Applies a group's member list, delivered in a Message bundle on the given looper, to both the
 * database and the cached GroupInfo.
 */
package com.lorvelix.group;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.model.GroupInfoCache;

class MemberListHandler extends Handler {
    final GroupEngine owner;

    MemberListHandler(GroupEngine groupEngine, Looper mainLooper) {
        super(mainLooper);
        this.owner = groupEngine;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            Bundle data = msg.getData();
            if (data != null) {
                String groupId = data.getString("group_id", null);
                // A missing or empty group_id is ignored, and a non-numeric one makes
                // Long.parseLong throw NumberFormatException.
                if (!TextUtils.isEmpty(groupId)) {
                    String memberList = data.getString("member_list");
                    GroupInfoDAO.updateMemberList(Long.parseLong(groupId), memberList);
                    // Updating the cached object after the DAO write keeps the cache in step with
                    // the stored list. Groups that are not cached get only the database write.
                    GroupInfo groupInfo = GroupInfoCache.getInstance().getCachedGroup(groupId);
                    if (groupInfo != null) {
                        groupInfo.member_list = memberList;
                    }
                }
            }
        }
    }
}
