/*
 * Finishes a friend-added click: when BuddyManager reports 0, the notice row is deleted by rowid
 * through the holder's adapter, provided that adapter is a BaseChatAdapter. The row is the
 * holder's msg at response time, and errors are ignored.
 */
package com.lorvelix.chat.ui.adapter.holder;

import com.lorvelix.chat.ui.adapter.BaseChatAdapter;
import com.lorvelix.callback.ResponseCallback;

class FriendAddCallback implements ResponseCallback {

    final BuddyAddedMessageHolder.FriendAddClickListener clickListener;

    FriendAddCallback(BuddyAddedMessageHolder.FriendAddClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResp(Object o) {
        int result = (Integer) o;
        if (result == 0) {
            //删除对应条目，获取adapter刷新
            if (clickListener.outer.adapter != null && clickListener.outer.adapter instanceof BaseChatAdapter) {
                ((BaseChatAdapter) clickListener.outer.adapter).deleteMessage(clickListener.outer.msg.rowid);
            }
        }
    }

    @Override
    public void onError(Object o) {

    }
}
