package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.db.bean.QdBaseMsg;

class TxtLongClickListener implements View.OnLongClickListener {
    final TxtMessageViewHolder holder;
    final QdBaseMsg msg;
    final BaseMessageAdapter listener;

    TxtLongClickListener(TxtMessageViewHolder holder, QdBaseMsg msg, BaseMessageAdapter listener) {
        this.holder = holder;
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        // Shows the text message menu. Returning false reports the long-press as not consumed to
        // the view.
        holder.showMenuDialog(msg, listener);
        return false;
    }
}
