/*
 * Click handler for one story row that passes the position captured at bind time to the adapter's
 * item click listener, if one is set.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class StoryClickListener implements View.OnClickListener {
    final StoryUserAdapter adapter;
    final int position;

    StoryClickListener(StoryUserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onItemClick(position);
        }
    }
}
