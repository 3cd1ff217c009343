/*
 * Passes a long press on a FindUserAdapter row to the item listener with the current layout
 * position. It always returns true, so the press counts as handled even when no listener is set.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class BuddyLongClickListener implements View.OnLongClickListener {
    final FindUserAdapter adapter;
    final FindUserAdapter.BuddyViewHolder holder;

    BuddyLongClickListener(FindUserAdapter adapter, FindUserAdapter.BuddyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public boolean onLongClick(View v) {
        int pos = holder.getLayoutPosition();
        if (adapter.itemListener != null)
            adapter.itemListener.onItemLongClick(holder.itemView, pos);
        return true;
    }
}
