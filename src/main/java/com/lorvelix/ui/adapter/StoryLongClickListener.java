/*
 * Long-click handler for one story row that passes the position captured at bind time to the
 * adapter's long-click listener, when one is set.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class StoryLongClickListener implements View.OnLongClickListener {
    final StoryUserAdapter adapter;
    final int position;

    StoryLongClickListener(StoryUserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.onItemLongClickListener != null) {
            adapter.onItemLongClickListener.onItemLongClick(position);
        }
        // Always reports the long press as consumed, even with no listener, so no ordinary click
        // follows it.
        return true;
    }
}
