package com.lorvelix.ui.fragment.profile;

import android.view.View;
import android.widget.AbsListView;

/**
 * ListView的滑动监听: reports how far the header row has gone up.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final ScrollFragment fragment;

    ListScrollListener(ScrollFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.onScrollStateChanged(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        if (first != null && firstVisibleItem == 0) {
            fragment.scrollDistance = -first.getTop();
            fragment.onScrollChanged(fragment.scrollDistance);
        }
        if (fragment.scrollCallback != null) {
            fragment.scrollCallback.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, fragment.scrollDistance);
        }
    }
}
