/*
 * Forwards a long press on a buddy row to the StoryAdapter's select listener, with the row
 * position read from the pressed view's tag.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.view.View;

import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.story.ui.adapter.StoryListAdapter;

class BuddyLongClickListener implements View.OnLongClickListener{

    final StoryUserViewHolder holder;
    final AnnotatedRecyclerAdapter adapter;

    BuddyLongClickListener(StoryUserViewHolder holder, AnnotatedRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        StoryListAdapter.OnItemLongClickListener listener =
                ((StoryAdapter) adapter).getSelectListener();
        // When no listener is set it still returns true, consuming the long press so no click is
        // performed after it.
        return listener != null ? listener.onItemLongClick(v, (Integer) v.getTag()) : true;
    }
}
