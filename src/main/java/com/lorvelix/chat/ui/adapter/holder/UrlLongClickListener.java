/*
 * Opens the URL message menu for the bound message on long press and returns true, so the press is
 * consumed and the tap listener does not also fire.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.db.bean.QdBaseMsg;

class UrlLongClickListener implements View.OnLongClickListener {
    final UrlMessageViewHolder holder;
    final QdBaseMsg msg;
    final BaseMessageAdapter listener;

    UrlLongClickListener(UrlMessageViewHolder holder, QdBaseMsg msg, BaseMessageAdapter listener) {
        this.holder = holder;
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.showMenuDialog(msg, listener);
        return true;
    }
}
