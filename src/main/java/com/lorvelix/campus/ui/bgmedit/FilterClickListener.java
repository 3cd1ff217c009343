/*
 * Handles taps on filter items for one FilterAdapter. It moves the highlight to the tapped item,
 * clears the other list's highlight, sends the name to the panel's selectListener and redraws both
 * lists.
 */
package com.lorvelix.campus.ui.bgmedit;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final CameraFilterPanel.FilterAdapter adapter;
    FilterClickListener(CameraFilterPanel.FilterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int pos = adapter.recyclerView.getChildAdapterPosition(v);
        // A view no longer bound to an item gives position -1, and tapping the item already
        // highlighted does nothing.
        if (adapter.selectedPosition != pos && pos >= 0) {
            // only one of the two lists may show a selection
            if (adapter == adapter.panel.filterAdapter) {
                adapter.panel.otherAdapter.selectedPosition = -1;
            } else {
                adapter.panel.filterAdapter.selectedPosition = -1;
            }
            adapter.selectedPosition = pos;
            if (adapter.panel.selectListener != null) {
                adapter.panel.selectListener.onResult(2, adapter.items.get(pos), -1);
            }
            adapter.panel.otherAdapter.notifyDataSetChanged();
            adapter.panel.filterAdapter.notifyDataSetChanged();
        }
    }
}
