/*
 * Forwards a long press on a message view to the adapter's showMenu for the message given at
 * construction, returning true to consume the press.
 */
package com.lorvelix.chat.ui.adapter;

import android.view.View;

import com.lorvelix.db.bean.QdBaseMsg;

class MessageLongClickListener implements View.OnLongClickListener {
    final QdBaseMsg message;
    final AudioMessageAdapter adapter;

    MessageLongClickListener(AudioMessageAdapter adapter, QdBaseMsg message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showMenu(message);
        return true;
    }
}
