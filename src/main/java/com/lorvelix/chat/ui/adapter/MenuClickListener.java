package com.lorvelix.chat.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.bean.QdBaseMsg;

/**
 * Menu of a voice message: the first entry deletes it; any entry closes the menu.
 */
class MenuClickListener implements AdapterView.OnItemClickListener {
    final AudioMessageAdapter adapter;
    final QdBaseMsg msg;

    MenuClickListener(AudioMessageAdapter adapter, QdBaseMsg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0 && adapter.messageAdapter instanceof BaseChatAdapter) {
            ((BaseChatAdapter) adapter.messageAdapter).deleteMessage(msg.rowid);
        }
        if (adapter.dialog != null && adapter.dialog.isShowing()) {
            adapter.dialog.dismiss();
        }
    }
}
