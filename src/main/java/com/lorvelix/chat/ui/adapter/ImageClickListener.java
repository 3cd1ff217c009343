/*
 * Click handler for one thumbnail that passes its fixed position and album selection to the owning
 * ImageSelectAdapter's itemClickListener, read at click time, and does nothing while that listener
 * is null.
 */
package com.lorvelix.chat.ui.adapter;

import android.view.View;

import com.lorvelix.chat.support.AlbumSelection;

class ImageClickListener implements View.OnClickListener {
    final ImageSelectAdapter adapter;
    final int position;
    final AlbumSelection item;

    ImageClickListener(ImageSelectAdapter adapter, int position, AlbumSelection item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemChosen(position, item);
        }
    }
}
