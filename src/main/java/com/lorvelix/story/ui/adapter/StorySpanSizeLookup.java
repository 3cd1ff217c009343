/*
 * Divides StoryAdapter's grid span count by view type: types 8 and 12 take a quarter, types 6 and
 * 9 a half, and all other types the whole row.
 */
package com.lorvelix.story.ui.adapter;

import android.support.v7.widget.GridLayoutManager;

class StorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final StoryAdapter adapter;
    final GridLayoutManager manager;

    StorySpanSizeLookup(StoryAdapter adapter, GridLayoutManager manager) {
        this.adapter= adapter;
        this.manager= manager;
    }

    @Override
    public int getSpanSize(int position) {
        int viewType = adapter.getItemViewType(position);
        if (viewType == 8 || viewType == 12) {
            // With 4 spans, types 8 and 12 get 1 span each, four per row, and types 6 and 9 get 2
            // spans, two per row.
            return manager.getSpanCount() / 4;
        } else if (viewType == 6 || viewType == 9) {
            return manager.getSpanCount() / 2;
        }
        return manager.getSpanCount() / 1;
    }
}
