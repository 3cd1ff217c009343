/*
 * Records a tapped filter as the controller's selection, reports its name to the result listener,
 * then redraws the list so the highlight follows.
 */
package com.lorvelix.ui.controller;

import android.view.View;
import android.widget.AdapterView;

class FilterMenuItemClickListener implements AdapterView.OnItemClickListener {
    final StoryEditorController owner;

    FilterMenuItemClickListener(StoryEditorController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long l) {
        // A negative position means the view is no longer in the adapter (RecyclerView.NO_POSITION
        // is -1), so the tap is dropped.
        if (owner.selectedIndex == position || position < 0) {
            return;
        }
        owner.selectedIndex = position;

        if (owner.selectListener != null) {
            // type 2: filter chosen by name
            owner.selectListener.onResult(2, owner.filterNames.get(position), -1);
        }

        owner.adapter.notifyDataSetChanged();
    }
}
