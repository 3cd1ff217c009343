/*
 * Callback receiving one QdGroupMsg after it was sent to a group.
 */
package com.lorvelix.chat.listener;

import com.lorvelix.db.bean.QdGroupMsg;

public interface GroupMsgSentListener {
    void onGroupMsgSent(QdGroupMsg msg);
}
