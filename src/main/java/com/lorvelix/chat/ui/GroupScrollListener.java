/*
 * Loads older group history when the list settles with its first item at the top and
 * hasMoreHistory is false. It passes the adapter's items, messageCount and unreadCount to the
 * group controller.
 */
package com.lorvelix.chat.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorvelix.utils.LogUtils;

class GroupScrollListener extends RecyclerView.OnScrollListener {

    final GroupMessageActivity activity;

    GroupScrollListener(GroupMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        // The idle check means the request is made once, after scrolling stops, rather than while
        // the user drags.
        if (firstVisibleItem == 0 && !activity.hasMoreHistory && newState == RecyclerView.SCROLL_STATE_IDLE) {
            LogUtils.log("WLTest", "load more....:" + activity.messageCount);
            if (activity.messageCount > 0) {
                activity.groupController.loadMsgsFrom(activity.messageAdapter.getItems(), activity.messageCount, activity.unreadCount);
            }
        }
    }
}
