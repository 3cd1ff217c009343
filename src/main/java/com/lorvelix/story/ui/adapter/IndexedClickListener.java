/*
 * Click handler bound to one list position. Each onSingleClick from the SingleClickListener base
 * passes the view and that fixed position to the host adapter's item click listener, if one is
 * set.
 */
package com.lorvelix.story.ui.adapter;

import android.view.View;

import com.lorvelix.listener.SingleClickListener;

class IndexedClickListener extends SingleClickListener {
    final StoryListAdapter host;
    final int position;

    IndexedClickListener(StoryListAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        if (host.adapterClickListener != null)
            host.adapterClickListener.onItemClick(v, position);
    }
}
