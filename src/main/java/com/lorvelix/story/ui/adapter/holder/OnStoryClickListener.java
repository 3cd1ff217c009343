/*
 * Contract through which a story row is bound to an item, its adapter position and the adapter.
 */
package com.lorvelix.story.ui.adapter.holder;

import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;

public interface OnStoryClickListener {

    void onStoryClick(StoryItem item, int position, AnnotatedRecyclerAdapter adapter);
}
