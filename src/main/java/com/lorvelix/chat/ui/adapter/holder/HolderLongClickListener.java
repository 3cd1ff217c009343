/*
 * On long press, reads the GIF URL stored as the view's tag and has the owner show the GIF menu;
 * returning false lets the tap handler still fire.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

class HolderLongClickListener implements View.OnLongClickListener {
    final GifMessageHolder.GifLoadListener holder;

    HolderLongClickListener(GifMessageHolder.GifLoadListener holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        String gifUrl = (String) view.getTag();
        holder.owner.showGifMenu(holder.msg, gifUrl);
        return false;
    }
};
