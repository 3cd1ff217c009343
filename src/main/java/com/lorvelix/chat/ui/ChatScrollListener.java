/*
 * Loads older single-chat history when the list comes to rest with its first item at the top. It
 * pages with the count and cursor that SingleMessageActivity.onOneMessagesLoaded last stored.
 */
package com.lorvelix.chat.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorvelix.utils.LogUtils;

class ChatScrollListener extends RecyclerView.OnScrollListener {

    final SingleMessageActivity activity;

    ChatScrollListener(SingleMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        // All three must hold: top row visible, hasMoreHistory false and scrolling stopped.
        // Because of the idle check, the load is asked for once the scroll settles and not while
        // the user is dragging.
        if (firstVisibleItem == 0
                && !activity.hasMoreHistory
                && newState == RecyclerView.SCROLL_STATE_IDLE) {
            LogUtils.log("WLTest", "load more....:" + activity.newMessageCount);
            // With a count of zero or less, no request is made.
            if (activity.newMessageCount > 0) {
                activity.chatHelper.loadMessagesFrom(activity.messageAdapter.getItems(), activity.newMessageCount, activity.loadCursor);
            }
        }
    }
}
