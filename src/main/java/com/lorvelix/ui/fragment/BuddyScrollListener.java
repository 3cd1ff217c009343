package com.lorvelix.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class BuddyScrollListener extends RecyclerView.OnScrollListener {
    final BuddyFragment fragment;

    BuddyScrollListener(BuddyFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The flag is set only when a drag starts with the first item's top exactly at 0.
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                if (layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()).getTop() == 0) {
                    fragment.scrollLoadEnabled = true;
                }
            }
            // This compares against size(), not size() - 1, so the list must hold one row beyond
            // displayedUsers.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == fragment.displayedUsers.size()) {
                fragment.canLoadMore = true;
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Any real movement clears both flags, so they survive only while a drag at an edge cannot
        // scroll.
        fragment.scrollLoadEnabled = false;
        fragment.canLoadMore = false;
    }
}
