/*
 * Holds a header view from BaseRecyclerAdapter as a RecyclerView row, together with a reference to
 * the adapter.
 */
package com.lorvelix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HeaderViewHolder extends RecyclerView.ViewHolder {
    final BaseRecyclerAdapter adapter;

    HeaderViewHolder(BaseRecyclerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
