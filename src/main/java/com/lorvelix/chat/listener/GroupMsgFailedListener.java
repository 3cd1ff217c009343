/*
 * Callback receiving one QdGroupMsg after sending it to a group failed.
 */
package com.lorvelix.chat.listener;

import com.lorvelix.db.bean.QdGroupMsg;

public interface GroupMsgFailedListener {
    void onGroupMsgFailed(QdGroupMsg msg);
}
