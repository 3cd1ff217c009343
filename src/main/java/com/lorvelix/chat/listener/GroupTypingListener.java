/*
 * Callbacks for typing in a group, keyed by group id, and for retracted group messages.
 */
package com.lorvelix.chat.listener;

import com.lorvelix.db.bean.QdGroupMsg;

public interface GroupTypingListener {

    void onGroupUserTyping(String groupId);

    void onGroupMsgRetracted(QdGroupMsg msg);

}
