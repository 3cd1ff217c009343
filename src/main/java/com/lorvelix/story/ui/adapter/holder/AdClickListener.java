/*
 * Forwards a click on an ad row to the item-click listener that a StoryAdapter exposes through
 * getScrollListener, passing the row position fixed when this listener was built.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.view.View;

import com.lorvelix.listener.SingleClickListener;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.story.ui.adapter.StoryListAdapter;

class AdClickListener extends SingleClickListener {

    final AdViewHolder holder;
    final AnnotatedRecyclerAdapter adapter;
    final int position;

    AdClickListener(AdViewHolder holder, AnnotatedRecyclerAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        // Adapters other than StoryAdapter, and a StoryAdapter with no listener set, make the
        // click do nothing.
        if(adapter instanceof StoryAdapter){
            StoryListAdapter.OnItemClickListener listener = ((StoryAdapter)adapter).getScrollListener();
            if(listener != null){
                listener.onItemClick(v, position);
            }
        }
    }

}
