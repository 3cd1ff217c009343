/*
 * Scroll listener for the cover list that asks the fragment for the next page when onLoadMore
 * fires. It passes the pause flags and image loaders on to ImageLoadingScrollListener.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.ui.refresh.ImageLoadingScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvelix.utils.LogUtils;

// 上下拉加载更多，这里只写上拉的
class CoverLoadMoreHandler extends ImageLoadingScrollListener<Object> {
    private final StoryFriendCoverFragment fragment;

    CoverLoadMoreHandler(StoryFriendCoverFragment fragment, boolean pauseOnScroll,
                         boolean pauseOnFling, ImageLoader... loaders) {
        super(pauseOnScroll, pauseOnFling, loaders);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        LogUtils.log("WTEST", "onLoadMore");
        if (fragment.isHasMore()) {
            LogUtils.log("WTEST", "onLoadMore hasMoreData");
            // hasMore is cleared before the request, so later onLoadMore calls skip until hasMore
            // is set again; e.g. page 2 becomes 3 and loadPage(3, false) runs once.
            fragment.setHasMore(false);
            ++fragment.page;
            fragment.loadPage(fragment.page, false);
        }
    }
}
