package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.BaseChatAdapter;
import com.lorvelix.db.bean.QdBaseMsg;
import com.google.gson.Gson;

/***********
 * 信息详情 DialogItem 点击事件
 **********/
class MessageMenuClickListener implements AdapterView.OnItemClickListener {

     final BaseMessageHolder holder;
     final BaseMessageAdapter adapter;
     final QdBaseMsg msg;

    MessageMenuClickListener(BaseMessageHolder holder, BaseMessageAdapter adapter, QdBaseMsg msg) {
        this.holder = holder;
        this.adapter = adapter;
        this.msg = msg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Gson gson = new Gson();
        // Only position 0 acts: it deletes the message by rowid, and only when the adapter is a
        // BaseChatAdapter. Every other position just closes the dialog.
        switch (position) {
            case 0:
                if (adapter != null && adapter instanceof BaseChatAdapter) {
                    ((BaseChatAdapter) adapter).deleteMessage(msg.rowid);
                }
                break;
            default:
                break;
        }
        // The dialog closes after any item, including positions that do nothing.
        if (holder.dialog.isShowing()) {
            holder.dialog.dismiss();
        }
    }
}
