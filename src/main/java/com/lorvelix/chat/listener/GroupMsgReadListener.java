/*
 * Callback receiving one QdGroupMsg once it has been marked read.
 */
package com.lorvelix.chat.listener;

import com.lorvelix.db.bean.QdGroupMsg;

public interface GroupMsgReadListener {
    void onGroupMsgRead(QdGroupMsg msg);
}
