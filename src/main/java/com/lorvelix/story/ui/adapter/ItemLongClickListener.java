/*
 * Passes a long press to the adapter's long-click listener with the position from the view's tag,
 * and returns true, meaning handled, when no listener is set.
 */
package com.lorvelix.story.ui.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final StoryListAdapter adapter;
    ItemLongClickListener(StoryListAdapter adapter) {
        this.adapter= adapter;
    }
    @Override
    public boolean onLongClick(View v) {
        return adapter.adapterLongClickListener != null ? adapter.adapterLongClickListener.onItemLongClick(v, (int) v.getTag()) : true;
    }
}
