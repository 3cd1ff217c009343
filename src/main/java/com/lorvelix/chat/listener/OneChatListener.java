/*
 * Callbacks for one-to-one chat events: unread count, message status by id, receipts, snaps, peer
 * info and removal, typing state, retractions, and paged loads whose parameters match
 * GroupChatListener.onMessagesLoaded.
 */
package com.lorvelix.chat.listener;

import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.entity.ReceiptNotify;
import com.lorvelix.entity.SnapNotify;
import com.lorvelix.entity.UserInfo;

import java.util.List;

public interface OneChatListener {

    void onUnreadCountChanged(int count);

    void onOneMsgStatusChanged(long id, int status);

    void onOneReceipt(ReceiptNotify notify);

    void onOneSnap(SnapNotify snap);

    void onUserInfoChanged(UserInfo userInfo);

    void onOneMessagesLoaded(List<MessageGroup> list, boolean toTop, boolean bottom, int total, int currentCount);

    void onOneTypingChanged(boolean isTyping);

    void onUserRemoved(UserInfo userInfo);

    void onOneMessagesAppended(List<MessageGroup> list);

    void onOneMsgRetracted(QdOneMsg msg);
}
