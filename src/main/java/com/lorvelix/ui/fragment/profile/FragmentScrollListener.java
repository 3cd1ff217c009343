/*
 * Tracks a RecyclerView's scroll for a ScrollFragment. Each scroll step adds dy to the fragment's
 * running scrollDistance, records whether that step moved toward the end of the list, and passes
 * the total to the fragment and to its scrollCallback if one is set. When scrolling stops with the
 * last item fully shown after such a step, it calls the fragment's onScrollSetup.
 */
package com.lorvelix.ui.fragment.profile;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView的滑动监听
 */
class FragmentScrollListener extends RecyclerView.OnScrollListener {
    final ScrollFragment fragment;


    FragmentScrollListener(ScrollFragment frag) {
        fragment = frag;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);
        // headerAdded is true only when the latest step had dy > 0; a zero or upward step clears
        // it.
        if(dy > 0){
            fragment.headerAdded = true;
        }
        else{
            fragment.headerAdded = false ;
        }
        fragment.scrollDistance += dy;
        fragment.onScrollChanged(fragment.scrollDistance);
        if (fragment.scrollCallback != null) {
            fragment.scrollCallback.onRecyclerViewScroll(recyclerView, fragment.scrollDistance, fragment.topOffset);
        }

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        fragment.onScrollStateChanged(newState);

        // The cast needs the RecyclerView to use a GridLayoutManager.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int lastVisiblePosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisiblePosition == gridLayoutManager.getItemCount() - 1 && fragment.headerAdded) {
                fragment.onScrollSetup();
            }
        }
    }
}
