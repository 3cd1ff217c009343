/*
 * The callbacks a scroll listener fires at the end of a list and on each scroll-state change.
 */
package com.lorvelix.ui.refresh;

public interface LoadMoreListener<T> {

    void onLoadMore();

    void onStateChanged(int newState,int scrollDx, int scrollDy);
}
