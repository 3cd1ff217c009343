/*
 * Ignores long presses and returns false; set while a GIF is being fetched, so a recycled view
 * drops the previous message's menu.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

class EmptyLongClickListener implements View.OnLongClickListener {
    final GifMessageHolder holder;

    EmptyLongClickListener(final GifMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
