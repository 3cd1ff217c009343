/*
 * Divides the grid's span count among StoryListAdapter rows by view type: type 6 takes a quarter,
 * types 4 and 7 a half, and all other types the whole row.
 */
package com.lorvelix.story.ui.adapter;

import android.support.v7.widget.GridLayoutManager;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final StoryListAdapter adapter;
    final GridLayoutManager manager;
    GridSpanSizeLookup(StoryListAdapter storyListAdapter, GridLayoutManager gridLayoutManager) {
        this.adapter= storyListAdapter;
        this.manager= gridLayoutManager;
    }
    @Override
    public int getSpanSize(int position) {
        int viewType = adapter.getItemViewType(position);
        if (viewType == 6) {
            // With a span count of 8, type 6 gets 2 spans, so four fit in a row; types 4 and 7 get
            // 4 spans, two per row.
            return manager.getSpanCount() / 4;
        } else if (viewType == 4 || viewType == 7) {
            return manager.getSpanCount() / 2;
        }
        return manager.getSpanCount() / 1;
    }
}
