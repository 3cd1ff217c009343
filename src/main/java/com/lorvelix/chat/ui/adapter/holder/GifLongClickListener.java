/*
 * A long press reads the file path stored as the view's tag and opens the GIF menu for this
 * message with it; it returns false, leaving the event unconsumed.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.db.bean.QdBaseMsg;

class GifLongClickListener implements View.OnLongClickListener {
    final QdBaseMsg msg;
    final GifMessageHolder holder;

    GifLongClickListener(final GifMessageHolder holder, final QdBaseMsg msg) {
        this.holder = holder;
        this.msg = msg;
    }

    @Override
    public boolean onLongClick(View view) {
        final String path = (String) view.getTag();
        holder.showGifMenu(this.msg, path);
        return false;
    }
}
