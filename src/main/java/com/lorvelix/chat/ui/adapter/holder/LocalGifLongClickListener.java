/*
 * A long press on a GIF held as a local file opens the GIF menu with the path stored in the view's
 * tag, which bind sets to that file; it returns false.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.db.bean.QdBaseMsg;

class LocalGifLongClickListener implements View.OnLongClickListener {
    final QdBaseMsg msg;
    final GifMessageHolder holder;

    LocalGifLongClickListener(final GifMessageHolder holder, final QdBaseMsg msg) {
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
