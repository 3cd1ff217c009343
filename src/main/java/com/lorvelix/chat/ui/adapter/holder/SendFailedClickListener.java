/*
 * Click handler for a failed-send row: a ChatMessageAdapter deletes the message group at the
 * captured position, a GroupChatAdapter removes items from that position, and any other adapter
 * ignores the click.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.ChatMessageAdapter;
import com.lorvelix.chat.ui.adapter.GroupChatAdapter;

class SendFailedClickListener implements View.OnClickListener {
    final BaseMessageAdapter adapter;
    final SendFailedHolder holder;
    /**
     * Fixed at bind time, so it matches the row only as long as the row is rebound whenever items
     * move.
     */
    final int position;

    SendFailedClickListener(SendFailedHolder holder,BaseMessageAdapter adapter,int position) {
        this.holder=holder;
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        if (adapter instanceof ChatMessageAdapter) {
            ((ChatMessageAdapter)adapter).deleteMessageGroup(position);
        }else if(adapter instanceof GroupChatAdapter){
            ((GroupChatAdapter)adapter).removeItemsFrom(position);
        }
    }
};
