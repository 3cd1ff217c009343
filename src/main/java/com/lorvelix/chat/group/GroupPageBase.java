/*
 * Reads the group id from the intent's "gid" extra, leaving 0 when the extra or the intent is
 * missing. groupInfo stays null until loadGroupInfo fetches it from GroupInfoCache for a given id.
 */
package com.lorvelix.chat.group;

import android.content.Intent;

import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.model.GroupInfoCache;

public abstract class GroupPageBase {
    private Intent intent;
    protected long groupId;
    protected GroupInfo groupInfo;

    public GroupPageBase(Intent intent){
        this.intent = intent;
        if(this.intent != null)
            groupId = this.intent.getLongExtra("gid", 0);
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void loadGroupInfo(long gid){
        groupInfo = GroupInfoCache.getInstance().getGroupInfo(gid, true);
    }
}
