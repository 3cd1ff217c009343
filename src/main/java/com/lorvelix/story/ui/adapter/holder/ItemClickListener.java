/*
 * Forwards a tap to the item click listener held by a StoryAdapter, passing the position captured
 * when the row was bound.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.view.View;

import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.story.ui.adapter.StoryListAdapter;

class ItemClickListener implements View.OnClickListener {

    final JumpViewHolder holder;
    final AnnotatedRecyclerAdapter adapter;
    final int position;

    ItemClickListener(JumpViewHolder holder, AnnotatedRecyclerAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Any other adapter type, or a StoryAdapter with no listener set, makes the tap do
        // nothing.
        if (adapter instanceof StoryAdapter) {
            StoryAdapter sAdapter = (StoryAdapter) adapter;
            StoryListAdapter.OnItemClickListener listener = sAdapter.getScrollListener();
            if (listener != null) {
                listener.onItemClick(view, position);
            }
        }
    }
}
