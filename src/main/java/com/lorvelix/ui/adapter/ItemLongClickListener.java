/*
 * Passes a long press on a BaseRecyclerAdapter row to its itemLongClickListener, using the
 * holder's layout position, which counts header rows. It returns true only when a listener exists;
 * otherwise the press is not consumed.
 */
package com.lorvelix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final BaseRecyclerAdapter adapter;
    final RecyclerView.ViewHolder holder;

    ItemLongClickListener(BaseRecyclerAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public boolean onLongClick(View v) {
        int pos = holder.getLayoutPosition();
        boolean rtn = true;
        if (adapter.itemLongClickListener != null) {
            adapter.itemLongClickListener.onItemLongClick(holder.itemView, pos);
        } else {
            rtn = false;
        }

        return rtn;
    }
}
