/*
 * Passes a click that reaches onSingleClick to the adapter's item click listener, together with
 * the position stored as the view's tag; with no listener set, the click is dropped.
 */
package com.lorvelix.story.ui.adapter;

import android.view.View;

import com.lorvelix.listener.SingleClickListener;
import com.lorvelix.utils.LogUtils;

class ItemClickListener extends SingleClickListener {
    final StoryListAdapter adapter;
    ItemClickListener(StoryListAdapter adapter) {
        super();
        this.adapter= adapter;
    }
    @Override
    public void onSingleClick(View view) {
        if (adapter.adapterClickListener != null) {
            LogUtils.log("Test","onClick position >>> " + view.getTag());
            // The tag must hold an Integer; unboxing fails on null or any other type.
            adapter.adapterClickListener.onItemClick(view, (int) view.getTag());
        }
    }
}
