/*
 * Relays a click on an item view to owner.itemClickListener, if set, with a null parent and the
 * view's adapter position from owner.recyclerView as both position and id.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final AudioMixController owner;

    ItemClickListener(AudioMixController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(null, view, owner.recyclerView.getChildAdapterPosition(view), owner.recyclerView.getChildAdapterPosition(view));
        }
    }
}
