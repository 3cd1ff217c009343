/*
 * Callback receiving one incoming QdGroupMsg from a group chat.
 */
package com.lorvelix.chat.listener;

import com.lorvelix.db.bean.QdGroupMsg;

public interface GroupMsgReceivedListener {
    void onGroupMsgReceived(QdGroupMsg msg);
}
