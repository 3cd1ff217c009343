package com.lorvelix.chat.group;

import android.content.Intent;
import android.os.Message;

import com.lorvelix.chat.listener.GroupChatListener;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.message.ChatMessageListBuilder;
import com.lorvelix.db.bean.ChatBg;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.entity.ReceiptNotify;
import com.lorvelix.entity.SnapDownNotify;
import com.lorvelix.entity.SnapNotify;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Presenter for one group chat. Each incoming Message is filtered to this groupId before the view
 * is told.
 */
public class GroupMessageListPresenter extends GroupPageBase {

    private static final String TAG = GroupMessageListPresenter.class.getSimpleName();
    List<MessageGroup> displayList = null;
    List<QdGroupMsg> msgList = new ArrayList<>();
    List<QdGroupMsg> pendingMsgs;

    GroupChatListener view;
    int msgIndex;
    boolean loading;

    public GroupMessageListPresenter(GroupChatListener view, Intent pageData) {
        super(pageData);
        this.view = view;
    }

    public void markRead() {
        new UnreadMarkTask(this).start();
    }

    public void enterChat() {
        // The key set here is the same string used to cancel the notification below.
        NotificationHelper.ignoredKey = "group_" + groupId;
        // The notification id is the negated group id. For example, group 42 gives "group_42" and
        // id -42. Only the low 32 bits of the id are kept.
        int notifyId = -1 * (int) groupId;
        NotificationHelper.getInstance().cancelNotification("group_" + groupId, notifyId);
    }

    public void leaveChat() {
        // Clears the key set in enterChat.
        NotificationHelper.ignoredKey = null;
    }

    public void initGroupInfo() {
        LogUtils.log(TAG, "initGroupInfo >>> " + groupId);
        new GroupInfoFetchTask(this).start();
    }

    public void loadLatestMsgs() {
        loading = false;
        // Offset 0 with a page of 20 fetches the newest page.
        GroupEngine.getInstance().fetchGroupMsgAsync(groupId, 0,
                20, new MessageListCallback(this));
    }

    /**
     * Fetches 20 messages from index start. PageLoadCallback keeps start for the result.
     */
    public void loadMsgsFrom(List<MessageGroup> df, int start, int end) {
        loading = false;
        LogUtils.log(TAG, "get msg start index:" + start + ", offset:20");
        GroupEngine.getInstance().fetchGroupMsgAsync(groupId,
                start, 20,
                new PageLoadCallback(this, start));
    }

    public void refreshMsgList() {
        for (int i = 0; i < msgList.size(); i++) {
            QdGroupMsg qdGroupMsg = msgList.get(i);
            // Messages with direct 0 still at stat 0 are moved to stat 2 before the list is
            // rebuilt.
            if (qdGroupMsg.direct == 0 && qdGroupMsg.stat == 0)
                qdGroupMsg.stat = 2;
        }
        displayList = ChatMessageListBuilder.buildGroupMsgList(msgList, true);
        // Grouping works on the built list, so it must run after buildGroupMsgList.
        displayList = ChatMessageListBuilder.groupComplexMsgs(displayList);
        view.onMessagesAppended(displayList);
    }

    public void onChatBgChanged(Message msg) {
        // A missing payload reloads the background in a task instead of using the message.
        if (msg == null || msg.obj == null)
            new ChatBgLoadTask(this).start();
        else {
            ChatBg cb = (ChatBg) msg.obj;
            // Only chat_type 1 is handled, and chat_id must parse as a long.
            if (cb.chat_type == 1) {
                Long groupId = Long.parseLong(cb.chat_id);
                if (this.groupId == groupId) {
                    view.onChatBgChanged(cb);
                }
            }
        }
    }

    public void onSnapDown(Message msg){

        if (msg != null && msg.obj != null) {
            SnapDownNotify notify = (SnapDownNotify) msg.obj;
            view.onSnapDownNotify(notify);
        }
    }

    public void onSnapNotify(Message msg) {
        if (msg != null && msg.obj != null) {
            SnapNotify notify = (SnapNotify) msg.obj;
            // Only group snaps for this gid are handled. The status task starts before the view is
            // notified.
            if (notify.isGroup && notify.gid == groupId) {
                new SnapStatusUpdateTask(this, notify).start();
                view.onSnapNotify(notify);
            }
        }
    }

    public void onReceiptNotify(Message msg){
        if (msg != null && msg.obj != null) {
            ReceiptNotify notify = (ReceiptNotify) msg.obj;
            // Requires a group receipt for this gid that is marked single.
            if(notify.isGroup && notify.gid ==groupId && notify.isSingle){
                view.onReceiptNotify(notify);
            }
        }
    }

    public void syncGroupInfo() {
        new GroupInfoShowTask(this).start();
    }

    public void syncMsgHistory() {
        new UnreadCountTask(this).start();
    }

    public void onGroupDisbanded(Message msg) {
        if (msg != null && msg.obj != null) {
            Long msgGroupId = ((Long) msg.obj).longValue();
            if (groupId == msgGroupId)
                view.onGroupCleared();
        }
    }

    public void onGroupKicked(Message msg) {
        // The instanceof check keeps non-Long payloads out of the cast.
        if (msg != null && msg.obj != null && msg.obj instanceof Long) {
            long msgGroupId = (long) msg.obj;
            if (groupId == msgGroupId) {
                view.onLoadStarted();
            }
        }
    }

    public void onGroupLoaded(Message msg) {
        if (msg != null && msg.obj != null) {
            long msgGroupId = (long) msg.obj;
            if (groupId == msgGroupId) {
                //加载群
                groupInfo = GroupInfoCache.getInstance().getGroupInfo(groupId, true);
                if (groupInfo != null)
                    view.onGroupMemberRemoved(groupInfo);
            }
        }
    }

    public void onGroupRenamed(Message msg) {
        if (msg != null && msg.obj != null) {
            GroupInfo info = (GroupInfo) msg.obj;
            LogUtils.log(TAG, "handleRenameGroup >>> info >>> " + info.toString());
            if (info.group_id == groupId) {
                // The incoming object replaces the cached groupInfo.
                groupInfo = info;
                view.onGroupDissolved(groupInfo);
            }
        }
    }

    public void onMailStatus(Message msg) {
        if (msg != null && msg.obj != null) {
            JSONObject json = (JSONObject) msg.obj;
            // optInt and optLong return 0 for missing keys, so a status without mail_type is
            // ignored.
            if (json.optInt("mail_type") == 1) {
                long gid = json.optLong("mail_id");
                if (groupId == gid) {
                    long msgId = json.optLong("msgid");
                    int status = json.optInt("status");
                    view.onMsgStatusChanged(msgId, status);
                }
            }
        }
    }

    public void onNewGroupMsg(Message msg) {
        if (msg != null && msg.obj != null && msg.obj instanceof QdGroupMsg) {
            QdGroupMsg message = (QdGroupMsg) msg.obj;
            // A message for this group resets unread and updates the view. One for another group
            // triggers syncMsgHistory.
            if (groupId == message.gid) {
                new UnreadResetTask(this).start();
                view.onGroupMsgUpdated(message, groupId);
            } else
                syncMsgHistory();
        }
    }

    public void flushPending() {
        // The clean task starts only once pendingMsgs has been set.
        if (pendingMsgs != null) {
            new ExpiredMsgCleanTask(this).start();
        }
    }
}
