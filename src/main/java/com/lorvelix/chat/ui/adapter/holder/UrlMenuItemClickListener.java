/*
 * Acts on a choice from the URL message menu: position 0 opens the holder's delete menu and
 * position 1 forwards the content, matching the order of the msg_menus_url array. The list dialog
 * is closed after every choice.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.ui.activity.TransitMsgActivity;
import com.google.gson.Gson;

class UrlMenuItemClickListener implements AdapterView.OnItemClickListener {
    final UrlMessageViewHolder holder;
    final QdBaseMsg msg;
    final BaseMessageAdapter listener;

    UrlMenuItemClickListener(UrlMessageViewHolder holder, QdBaseMsg msg, BaseMessageAdapter listener) {
        this.holder = holder;
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Gson gson = new Gson();
        switch (position) {
            case 0://删除
                holder.showDeleteMenu(msg, holder.context, listener);
                break;
            case 1://转发到闪拍校园
                TransitMsgContent content = new TransitMsgContent();
                // Link messages are forwarded with transit type 4, unlike the type 1 used for text
                // messages.
                content.msgtype = 4;
                content.content = msg.content;
                TransitMsgActivity.start(holder.context, content);
                break;
            default:
                break;
        }
        if (holder.menuDialog.isShowing()) {
            holder.menuDialog.dismiss();
        }
    }
}
