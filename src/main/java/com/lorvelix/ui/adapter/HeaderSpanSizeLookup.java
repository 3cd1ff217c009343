/*
 * Sets grid span sizes for a TransparentHeaderRecyclerAdapter. Rows with view type -1615 or -1616
 * take the GridLayoutManager's full span count, and every other row takes one column.
 */
package com.lorvelix.ui.adapter;

import android.support.v7.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final TransparentHeaderRecyclerAdapter adapter;
    final GridLayoutManager manager;

    HeaderSpanSizeLookup(TransparentHeaderRecyclerAdapter adapter, GridLayoutManager manager) {
        super();
        this.adapter = adapter;
        this.manager = manager;
    }

    public int getSpanSize(int position) {
        int span;
        if (adapter.getItemViewType(position) == -1615 ||adapter.getItemViewType(position) == -1616) {
            span = manager.getSpanCount();
        } else {
            span = 1;
        }
        return span;
    }
}
