/*
 * Forwards a click on an image strip item to the adapter's listener, passing the item's position
 * and album selection, and does nothing when no listener is set.
 */
package com.lorvelix.chat.ui.adapter;

import android.view.View;

import com.lorvelix.chat.support.AlbumSelection;

class ItemClickListener implements View.OnClickListener {
    final ImageStripAdapter adapter;
    final AlbumSelection item;
    final int position;

    ItemClickListener(ImageStripAdapter adapter, int position, AlbumSelection item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onItemChosen(position, item);
    }
}
