/*
 * Turns a plain click on a filter row into an item click, passing the row's adapter position as
 * both position and id, with no AdapterView parent.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class FilterMenuViewClickListener implements View.OnClickListener {
    final StoryEditorController owner;

    FilterMenuViewClickListener(StoryEditorController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(null, v, owner.recyclerView.getChildAdapterPosition(v), owner.recyclerView.getChildAdapterPosition(v));
        }
    }
}
