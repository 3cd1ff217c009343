/*
 * Triggers loading the next page of comments when scrolling stops at the end of the list. When the
 * list goes idle it checks three conditions: the fragment has not flagged that no more data
 * exists, the last visible row position equals the outer adapter's count, and that adapter has at
 * least one footer. Only then is onLoadMore called. Other scroll states and onScroll do nothing
 * beyond logging.
 */
package com.lorvelix.story.ui.frament;

import android.widget.AbsListView;

import com.lorvelix.utils.LogUtils;

class CommentScrollListener implements AbsListView.OnScrollListener {
    final StoryCommentFragment fragment;

    CommentScrollListener(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LogUtils.log(StoryCommentFragment.TAG, "onScrollStateChanged:scrollState:" + scrollState);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            LogUtils.log(StoryCommentFragment.TAG, "SCROLL_STATE_IDLE");
            LogUtils.log(StoryCommentFragment.TAG, "isDownLoadFinish:" + fragment.noMoreData);
            LogUtils.log(StoryCommentFragment.TAG, "view.getLastVisiblePosition() == mOutAdapter.getCount():" + (view.getLastVisiblePosition() == fragment.headerFooterAdapter.getCount()));
            LogUtils.log(StoryCommentFragment.TAG, "mOutAdapter.getFooterCount():" + fragment.headerFooterAdapter.getFooterCount());
            if (!fragment.noMoreData && view.getLastVisiblePosition() == fragment.headerFooterAdapter.getCount()
                    && fragment.headerFooterAdapter.getFooterCount() > 0) {

                LogUtils.log(StoryCommentFragment.TAG, "downLoad");
                fragment.onLoadMore();
            }
            LogUtils.log(StoryCommentFragment.TAG, "=========");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
