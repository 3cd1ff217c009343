/*
 * Tracks an AbsListView's scroll position and state and forwards changes to the owning
 * DynamicListView. Each onScroll compares the first visible index and the index just past the last
 * visible row with the values from the previous call. When either differs while a cell is mobile
 * with a known mobileItemId, it refreshes the neighbor views and lets the list handle a cell
 * switch. When scrolling goes idle with rows on screen, it either continues the mobile cell scroll
 * or ends a pending touch sequence.
 */
package com.lorvelix.ui.adapter.anim;

import android.widget.AbsListView;

/*
 * This class is used to detect user scroll and idle state
 */
class DynamicScrollListener implements AbsListView.OnScrollListener {

    final DynamicListView listView;

    private int scrollState;
    private int firstVisibleItem;
    private int visibleItemCount;
    /**
     * Previous-callback values; -1 means no onScroll has been seen yet.
     */
    private int lastFirstVisible;
    private int lastVisibleCount;

    DynamicScrollListener(DynamicListView listView) {
        this.listView = listView;
        this.lastFirstVisible = -1;
        this.lastVisibleCount = -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;

        // On the first call the -1 sentinels take the current values, so neither change check
        // fires before a real previous position exists.
        lastFirstVisible = (lastFirstVisible == -1)?this.firstVisibleItem:lastFirstVisible;
        lastVisibleCount = (lastVisibleCount == -1)?this.visibleItemCount:lastVisibleCount;

        handleFirstItemChange();
        handleLastItemChange();

        // Stored only after both checks, so they compare against the previous callback rather than
        // this one.
        lastFirstVisible = this.firstVisibleItem;
        lastVisibleCount = this.visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // The list view keeps its own copy of the scroll state for its drag logic.
        listView.scrollState = scrollState;
        handleScrollIdle();
    }

    private void handleScrollIdle(){
        if (visibleItemCount > 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            if(listView.cellIsMobile && listView.isMobileScrolling) {
                listView.handleMobileCellScroll();
            }else if(listView.isWaitingForScrollFinish) {
                listView.touchEventsEnded();
            }
        }
    }

    public void handleFirstItemChange(){
        if(firstVisibleItem!=lastFirstVisible) {
            if(listView.cellIsMobile && listView.mobileItemId != -1L) {

                listView.updateNeighborViewsForId(listView.mobileItemId);
                listView.handleCellSwitch();
            }
        }
    }

    public void handleLastItemChange(){
        // Compares end positions: first 4 with 6 visible ends at 10, while a previous 4 with 5
        // ended at 9, so this fires even though the first item did not change.
        if(firstVisibleItem + visibleItemCount != lastFirstVisible+lastVisibleCount) {

            if(listView.cellIsMobile && listView.mobileItemId != -1L) {

                listView.updateNeighborViewsForId(listView.mobileItemId);
                listView.handleCellSwitch();
            }
        }
    }
}
