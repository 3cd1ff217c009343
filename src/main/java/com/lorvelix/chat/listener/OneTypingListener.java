/*
 * Callbacks for peer typing keyed by jid and for messages the peer retracted.
 */
package com.lorvelix.chat.listener;

import com.lorvelix.db.bean.QdOneMsg;

public interface OneTypingListener {

    void onOneUserTyping(String jid);

    void onOneMsgRetractedByPeer(QdOneMsg msg);
}
