/*
 * Drives the group chat input: draft loading and saving run as pool tasks keyed by the inherited
 * groupId, and text sending builds, stores and delivers a group message through GroupEngine, then
 * hands it to the typing listener.
 */
package com.lorvelix.chat.group;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;

import com.lorvelix.chat.listener.GroupTypingListener;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.utils.LogUtils;

public class GroupChatPresenter extends GroupPageBase {

    /**
     * Listener that receives restored draft text from DraftLoadTask and the text messages sent
     * here.
     */
    GroupTypingListener presenter;

    public GroupChatPresenter(GroupTypingListener presenter, Intent intent) {
        super(intent);
        this.presenter = presenter;
    }

    public void loadDraft() {
        new DraftLoadTask(this).start();
    }

    public void saveDraft(Editable editable) {
        new DraftSaveTask(this, editable).start();
    }

    public void sendTextMessage(String content) {
        LogUtils.log("Group", "sendTextMessage>>> mGid:" + groupId);
        // Null or empty content sends nothing, and a null message from createMsg is only logged.
        if (!TextUtils.isEmpty(content)) {
            QdGroupMsg groupMsg = GroupEngine.getInstance().createMsg(MsgType.MSG_GROUP_TEXT,
                    content, null, groupId);
            if (groupMsg != null) {
            GroupEngine.getInstance().saveMsg(groupMsg, null, groupMsg.content);
                GroupEngine.getInstance().deliver(groupMsg);
                presenter.onGroupMsgRetracted(groupMsg);
            } else {
                LogUtils.log("Group", "group msg is null");
            }

        }
    }
}
