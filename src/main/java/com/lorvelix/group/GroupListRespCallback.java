/*
 * Second stage of loading the group list, run when the IM server answers the group list request.
 * On ret 0 it clears the group cache and keeps only the HTTP groups that the IM list also names.
 * Each kept group is stored with its last message id, and a member list request is started for it.
 * Afterwards the comment handler is told, the engine is enabled, messages are optionally synced
 * and the owner's callback is answered. Any other ret, a failure or a timeout goes to onError on
 * the owner's callback.
 */
package com.lorvelix.group;

import campus.protocol.messages.gp_group;
import campus.protocol.messages.qd_mailer;

import com.lorvelix.callback.ImRequestCallback;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.network.http.data.GroupApi;
import com.lorvelix.network.http.data.result.GroupInfoListResult;
import com.lorvelix.protocol.model.GroupGetGroupListResp;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

class GroupListRespCallback extends ImRequestCallback {

    final GroupListCallback owner;
    final GroupInfoListResult result;

    GroupListRespCallback(GroupListCallback owner, long serial, GroupInfoListResult result) {
        super(serial);
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onResponse(Object o) {
        qd_mailer qd_mailer1 = (qd_mailer) o;
        GroupGetGroupListResp groupGetGroupListResp = new GroupGetGroupListResp(qd_mailer1);
        // The reply is used only when ret is 0. Otherwise nothing is stored and owner.callback is
        // told of the error, as on a failure or timeout.
        if(groupGetGroupListResp != null && groupGetGroupListResp.ret == 0) {
            List<gp_group> groups = groupGetGroupListResp.groups;
            LogUtils.log(GroupEngine.TAG, "groups size >>> " + groups.size());
            LogUtils.log(GroupEngine.TAG, "groupinfos.infos size >>> " + result.infos.size());
            // Because the cache is cleared first, groups missing from the IM list are gone from
            // the cache after this pass.
            GroupInfoCache.getInstance().clear();

            final int size = result.infos.size();
            HashMap<String, String> groupMap = new HashMap<String, String>();
            HashMap<String, Integer> msgIdMap = new HashMap<String, Integer>();

            // If two IM groups share an id, the later one's last_message_id wins.
            for(gp_group g : groups) {
                msgIdMap.put(g.id, g.last_message_id);
            }

            for(int i = 0; i < size; i++) {
                final GroupInfo groupInfo = result.infos.get(i);
                // Groups are matched by id as text: group_id 42 is kept only if the IM list has id
                // "42"; otherwise it is not saved, not cached and no member request is sent.
                final Integer last_id = msgIdMap.get(String.valueOf(groupInfo.group_id));
                if(last_id == null) {
                    continue;
                }
                groupInfo.last_message_id = last_id.intValue();
                GroupInfoDAO.save(groupInfo, owner.forceSave);
                GroupInfoCache.getInstance().updateGroupInfo(groupInfo, owner.forceSave);

                final String groupId = String.valueOf(groupInfo.group_id);
                // groupMap is shared by every GroupMemberCallback from this pass, and each key is
                // added before that group's member request is sent.
                groupMap.put(groupId, groupId);

                final GroupApi groupApi = new GroupApi();
                groupApi.getGroupMembers(groupId, new GroupMemberCallback(this, groupMap, groupId));
            }

            // size counts every HTTP info, including those skipped above.
            HandlerRegistry.getInstance().commentHandler.handle(size);
            GroupEngine.getInstance().enabled = true;

            if(owner.notifyChange) {
                // The sync is given the full HTTP list, not only the groups kept above.
                GroupEngine.getInstance().syncGroupMsgs(result.infos);
            }

            if(owner.callback != null) {
                owner.callback.onResp(null);
            }
        } else {
            onFailure(null);
        }
    }

    @Override
    public void onFailure(Object o) {
        if(owner.callback != null) {
            owner.callback.onError(o);
        }
    }

    @Override
    public void onTimeout() {
        onFailure(null);
    }
}
