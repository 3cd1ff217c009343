/*
 * Handles a long press on a contact card by asking the holder to show its delete menu for the
 * captured message and adapter; returning true consumes the press, so no click follows.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.db.bean.QdBaseMsg;

/***********
 * name Card的长按事件
 **********/
class CardLongClickListener implements View.OnLongClickListener {

    final CardMessageHolder holder;
    final QdBaseMsg msg;
    final BaseMessageAdapter adapter;

    CardLongClickListener(CardMessageHolder holder, QdBaseMsg msg, BaseMessageAdapter adapter) {
        this.holder = holder;
        this.msg = msg;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.showDeleteMenu(msg, holder.context, adapter);
        return true;
    }

}
