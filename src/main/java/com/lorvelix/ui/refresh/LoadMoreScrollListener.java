/*
 * An abstract RecyclerView scroll listener that records the last visible adapter position on each
 * scroll and calls onLoadMore when scrolling settles at the end of the list. onScrolled identifies
 * the layout manager once, caches the result in layoutType, and then reads the last visible
 * position in the way that type needs. onScrollStateChanged compares that stored position with the
 * adapter's item count. It then reports every state change through onStateChanged, together with
 * the dx and dy of the latest onScrolled.
 */
package com.lorvelix.ui.refresh;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.lorvelix.chat.ui.view.layout.GreedoLayoutManager;

public abstract class LoadMoreScrollListener<T> extends RecyclerView.OnScrollListener implements LoadMoreListener<T> {
    /**
     * Set on the first onScrolled and reused afterwards without checking the manager again.
     */
    protected LayoutType layoutType;

    /**
     * Updated only in onScrolled, so it keeps its initial 0 until the first scroll.
     */
    private int lastVisiblePosition;

    private int scrollState = 0;
    /**
     * Sized to the span count on first use and reused; findLastVisibleItemPositions fills in one
     * last-visible position per span.
     */
    private int[] lastPositions;

    private int scrollDx;
    private int scrollDy;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollDx = dx;
        scrollDy = dy;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutType = LayoutType.LINEAR_LAYOUT;
            } else if ((layoutManager instanceof GridLayoutManager)) {
                layoutType = LayoutType.GRID_LAYOUT;
            } else if ((layoutManager instanceof StaggeredGridLayoutManager)) {
                layoutType = LayoutType.STAGGERED_GRID_LAYOUT;
            } else if ((layoutManager instanceof GreedoLayoutManager)) {
                layoutType = LayoutType.GREEDO_GRID_LAYOUT;
            } else {
                // Any other layout manager fails on the first scroll.
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager , StaggeredGridLayoutManager and GreedoLayoutManager");
            }
        }

        switch (layoutType) {
            case LINEAR_LAYOUT:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID_LAYOUT:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID_LAYOUT:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }

                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // Example: spans reporting {7, 9, 8} give a lastVisiblePosition of 9.
                lastVisiblePosition = findMaxPosition(lastPositions);
                break;
            case GREEDO_GRID_LAYOUT:
                // Uses the adapter position of the last attached child; when no child is attached,
                // the previous value is kept.
                int greedoChildCount = layoutManager.getChildCount();
                if (greedoChildCount > 0) {
                    lastVisiblePosition = layoutManager.getPosition(layoutManager.getChildAt(greedoChildCount - 1));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        // Fires only when at least one child is attached, the list is idle, and the stored
        // position is at or past the last index. With 20 items, position 19 fires and 18 does not.
        // A one-item list fires even without any onScrolled call, because the initial 0 meets 0 >=
        // 0.
        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1) {
            onLoadMore();
        }
        // Runs on every state change, after any onLoadMore call.
        onStateChanged(scrollState, scrollDx ,scrollDy);
    }

    /**
     * positions[0] seeds the maximum, so the array must not be empty.
     */
    private int findMaxPosition(int[] positions) {
        int max = positions[0];
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * One value per recognised layout manager class; the value decides how the last visible
     * position is read.
     */
    public enum LayoutType {
        LINEAR_LAYOUT, GRID_LAYOUT, STAGGERED_GRID_LAYOUT, GREEDO_GRID_LAYOUT
    }
}
