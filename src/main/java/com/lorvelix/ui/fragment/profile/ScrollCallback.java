/*
 * Callback for scroll events: RecyclerView scrolls pass the accumulated distance and a threshold,
 * AbsListView scrolls pass the visible window and the distance, and adjustScroll takes a target
 * and an actual offset.
 */
package com.lorvelix.ui.fragment.profile;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

/**
 * 监听滑动事件的接口
 */
public interface ScrollCallback {
    public void onRecyclerViewScroll(RecyclerView recyclerView, int scrollDistance, int scrollThreshold);

    public void onListViewScroll(AbsListView listView, int pastFirst, int visibleCount, int totalCount, int scrollDistance);

    public void adjustScroll(final int scrollTarget, final int scrollActual);
}
