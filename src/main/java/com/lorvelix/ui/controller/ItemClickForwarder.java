/*
 * Turns a click on a recycler item into a call to the host's beautyItemClickListener. It passes
 * the view's adapter position as both position and id, with a null parent.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class ItemClickForwarder implements View.OnClickListener {
    final UgcEditFilterMenu host;

    ItemClickForwarder(UgcEditFilterMenu host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.beautyItemClickListener != null) {
            int position = host.recyclerView.getChildAdapterPosition(view);
            host.beautyItemClickListener.onItemClick(null, view, position, position);
        }
    }
}
