/*
 * Passes a tap on a FindUserAdapter row to the adapter's item listener, with the row's layout
 * position read at tap time; if no listener is set, the tap does nothing.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class BuddyClickListener implements View.OnClickListener {
    final FindUserAdapter adapter;
    final FindUserAdapter.BuddyViewHolder holder;

    BuddyClickListener(FindUserAdapter adapter, FindUserAdapter.BuddyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View v) {
        int pos = holder.getLayoutPosition();
        if (adapter.itemListener != null)
            adapter.itemListener.onItemClick(holder.itemView, pos);
    }
}
