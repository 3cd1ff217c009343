/*
 * Callbacks that report group chat events to one listener: unread count, a message's status by id,
 * background, group info and membership, receipts, snap notices, cleared or dissolved groups, and
 * paged message loads.
 */
package com.lorvelix.chat.listener;

import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.db.bean.ChatBg;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.entity.ReceiptNotify;
import com.lorvelix.entity.SnapDownNotify;
import com.lorvelix.entity.SnapNotify;

import java.util.List;

public interface GroupChatListener {

    void onUnreadCountChanged(int count);

    void onMsgStatusChanged(long id, int status);

    void onChatBgChanged(ChatBg chatBg);

    void onGroupInfoChanged(GroupInfo groupInfo);

    void onGroupMsgUpdated(QdGroupMsg msg, long id);

    void onReceiptNotify(ReceiptNotify notify);

    void onSnapDownNotify(SnapDownNotify notify);

    void onSnapNotify(SnapNotify snap);

    /**
     * Delivers a page of MessageGroup items together with the toTop and bottom flags and the total
     * and currentCount counts.
     */
    void onMessagesLoaded(List<MessageGroup> list, boolean toTop, boolean bottom, int total, int currentCount);

    void onGroupMemberAdded(GroupInfo group);

    void onMessagesAppended(List<MessageGroup> list);

    void onGroupCleared();

    void onGroupMemberRemoved(GroupInfo group);

    void onLoadStarted();

    void onGroupDissolved(GroupInfo group);
}
