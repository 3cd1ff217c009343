/*
 * Click handler for a self-story row: it forwards the clicked view and the position captured at
 * bind time to the StoryAdapter's item click listener.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.view.View;

import com.lorvelix.listener.SingleClickListener;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.story.ui.adapter.StoryListAdapter;

class SelfStoryClickListener extends SingleClickListener {

    final SelfStoryViewHolder holder;
    final AnnotatedRecyclerAdapter adapter;
    final int position;

    SelfStoryClickListener(
            SelfStoryViewHolder holder,
            AnnotatedRecyclerAdapter adapter,
            int position
    ) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        // With an adapter other than StoryAdapter, or with no listener set, the click does
        // nothing; the position is not re-read, so it is the one from the last bind.
        if (adapter instanceof StoryAdapter) {
            StoryListAdapter.OnItemClickListener listener = ((StoryAdapter) adapter).getScrollListener();
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        }
    }
}
