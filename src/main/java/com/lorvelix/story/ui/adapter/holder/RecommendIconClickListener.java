/*
 * Forwards a tap on a recommend row's icon to the StoryAdapter item-click listener with the bound
 * position, as a plain OnClickListener rather than a SingleClickListener subclass.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.view.View;

import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.story.ui.adapter.StoryListAdapter;

class RecommendIconClickListener implements View.OnClickListener{

    final RecommendViewHolder holder;
    final AnnotatedRecyclerAdapter adapter;
    final int position;

    RecommendIconClickListener(RecommendViewHolder holder, AnnotatedRecyclerAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the adapter is not a StoryAdapter or when no listener is set.
        if(adapter instanceof StoryAdapter){
            StoryListAdapter.OnItemClickListener listener = ((StoryAdapter)adapter).getScrollListener();
            if(listener != null){
                listener.onItemClick(v, position);
            }
        }
    }
}
