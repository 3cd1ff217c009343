/*
 * Opens the delete menu for one image message when its view is long-pressed, using the adapter's
 * context and message adapter.
 */
package com.lorvelix.chat.ui.adapter;

import android.view.View;

import com.lorvelix.db.bean.QdBaseMsg;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImageMessageAdapter adapter;
    final QdBaseMsg msg;

    ImageLongClickListener(ImageMessageAdapter adapter, QdBaseMsg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    public boolean onLongClick(View v) {
        adapter.showDeleteMenu(msg, adapter.context, adapter.messageAdapter);
        // True consumes the press, so no click follows.
        return true;
    }
}
