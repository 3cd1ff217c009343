package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.ui.adapter.LinkMovementHandler;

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
        // Shows the text message menu. The view's link handler drops the release of this press,
        // so a link under it does not open as well.
        ((LinkMovementHandler) ((TextView) v).getMovementMethod()).suppressClick = true;
        holder.showMenuDialog(msg, listener);
        return true;
    }
}
