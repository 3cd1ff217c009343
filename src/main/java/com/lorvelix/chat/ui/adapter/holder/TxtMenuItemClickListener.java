/*
 * Acts on a choice from the text message menu built by TxtMessageViewHolder.showMenuDialog: the
 * position maps to the entries of the msg_menus_text array, so reordering that array changes which
 * action runs. After any choice, including an unknown position, the holder's dialog is closed.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.BaseChatAdapter;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.ui.activity.TransitMsgActivity;

class TxtMenuItemClickListener implements AdapterView.OnItemClickListener {
    final TxtMessageViewHolder holder;
    final QdBaseMsg msg;
    final BaseMessageAdapter listener;

    TxtMenuItemClickListener(TxtMessageViewHolder holder, QdBaseMsg msg, BaseMessageAdapter listener) {
        this.holder = holder;
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                ClipboardManager cm = (ClipboardManager) holder.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the stored message content as plain text, not the styled text shown in
                // the view.
                cm.setText(msg.content);
                break;
            case 1: //转发到闪拍校园
                TransitMsgContent content = new TransitMsgContent();
                // Forwarded text uses transit type 1; the URL menu forwards with type 4.
                content.msgtype = 1;
                content.content = msg.content;
                TransitMsgActivity.start(holder.context, content);
                break;
            case 2://删除
                // Deletion by rowid happens only through BaseChatAdapter.
                if (null != listener && listener instanceof BaseChatAdapter) {
                    ((BaseChatAdapter) listener).deleteMessage(msg.rowid);
                }
                break;
            default:
                break;
        }
        // menuDialog is the dialog showMenuDialog last created; the isShowing check avoids
        // dismissing one already closed.
        if (holder.menuDialog.isShowing()) {
            holder.menuDialog.dismiss();
        }
    }
}
