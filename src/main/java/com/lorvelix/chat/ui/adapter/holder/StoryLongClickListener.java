/*
 * Handles a long press on a story message by asking the holder to show its delete menu for the
 * bound message and adapter.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.db.bean.QdBaseMsg;

class StoryLongClickListener implements View.OnLongClickListener {
    final StoryMessageViewHolder holder;
    final QdBaseMsg msg;
    final BaseMessageAdapter listener;

    StoryLongClickListener(StoryMessageViewHolder holder, QdBaseMsg msg, BaseMessageAdapter listener) {
        this.holder = holder;
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.showDeleteMenu(msg, holder.context, listener);
        // Returning true consumes the long press, so Android does not also fire the tap handler
        // for the same touch.
        return true;
    }
}
