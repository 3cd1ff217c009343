/*
 * Loads older mass messages when the list is scrolled back to its top.
 */
package com.lorvelix.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorvelix.utils.LogUtils;

class MassMsgScrollListener extends RecyclerView.OnScrollListener {

    final MassMsgActivity activity;

    MassMsgScrollListener(MassMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A load starts only when item 0 is visible, no load is pending and scrolling has stopped.
        // loading is set first, so later idle events don't request the same count again; count is
        // passed as the next page.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
            if (!activity.loading) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.log("WLTest", "load more....");
                    activity.loading = true;
                    activity.loadPage(activity.count);
                }
            }
        }
    }
}
