/*
 * Forwards a whole-row tap, delivered through SingleClickListener's onSingleClick, to the
 * StoryAdapter's item click listener with the position fixed at bind time. It does the same work
 * as ItemClickListener, which is attached to the icon instead.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.view.View;

import com.lorvelix.listener.SingleClickListener;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.story.ui.adapter.StoryListAdapter;

class SingleItemClickListener extends SingleClickListener {

    final JumpViewHolder holder;
    final AnnotatedRecyclerAdapter adapter;
    final int position;

    SingleItemClickListener(JumpViewHolder holder, AnnotatedRecyclerAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSingleClick(View view) {
        // Nothing happens for other adapters or when no listener is set.
        if (adapter instanceof StoryAdapter) {
            StoryAdapter sAdapter = (StoryAdapter) adapter;
            StoryListAdapter.OnItemClickListener listener = sAdapter.getScrollListener();
            if (listener != null) {
                listener.onItemClick(view, position);
            }
        }
    }
}
