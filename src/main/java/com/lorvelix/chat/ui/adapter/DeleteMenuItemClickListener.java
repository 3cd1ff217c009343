/*
 * Handles a tap on the list dialog that ImageMessageAdapter.showDeleteMenu opens for one message:
 * it passes that message's rowid to the chat adapter for deletion and then closes the adapter's
 * dialog.
 */
package com.lorvelix.chat.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.bean.QdBaseMsg;
import com.google.gson.Gson;

class DeleteMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ImageMessageAdapter adapter;
    /**
     * Comes from ImageMessageAdapter.messageAdapter, which stays null until setListener is called;
     * in that case a tap only closes the dialog.
     */
    final BaseMessageAdapter listener;
    final QdBaseMsg msg;

    DeleteMenuItemClickListener(ImageMessageAdapter adapter, BaseMessageAdapter listener, QdBaseMsg msg) {
        this.adapter = adapter;
        this.listener = listener;
        this.msg = msg;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Gson gson = new Gson();
        // Only the first menu entry deletes, by rowid, and only through a BaseChatAdapter.
        // Every entry then closes the dialog.
        switch (position) {
            case 0: {
                if (listener == null || !(listener instanceof BaseChatAdapter))
                    break;
                ((BaseChatAdapter) listener).deleteMessage(msg.rowid);
                break;
            }
            default:
                break;
        }
        // 关闭弹出的菜单dialog
        if (adapter.dialog.isShowing()) {
            adapter.dialog.dismiss();
        }
    }
}
