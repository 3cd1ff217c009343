/*
 * Reports a tap on one grid image to ImageGridAdapter's chosen-item listener, passing the position
 * and selection captured at bind time.
 */
package com.lorvelix.chat.ui.adapter;

import android.view.View;

import com.lorvelix.chat.support.AlbumSelection;

class ImageGridClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final int position;
    final AlbumSelection item;

    ImageGridClickListener(ImageGridAdapter adapter, int position, AlbumSelection item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    public void onClick(View v) {
        // With no listener set, the tap does nothing.
        if(adapter.listener != null) {
            adapter.listener.onItemChosen(position, item);
        }
    }
}
