/*
 * Requests the next page of StoryNewFragment's story list when the scroll reaches the end,
 * forwarding the pause flags and image loaders to ImageLoadingScrollListener.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.ui.refresh.ImageLoadingScrollListener;
import com.lorvelix.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class StoryLoadMoreListener extends ImageLoadingScrollListener<Object>{

    final StoryNewFragment fragment;

    StoryLoadMoreListener(StoryNewFragment fragment, boolean pauseOnScroll, boolean pauseOnFling, ImageLoader... imageLoader) {
        super(pauseOnScroll, pauseOnFling, imageLoader);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        LogUtils.log("WTEST", "onLoadMore");
        // Gated on isRefreshEnabled; when it passes, load-more is turned off, then e.g. page 3
        // becomes 4 and loadPageData(4, false) is issued.
        if (fragment.isRefreshEnabled()) {
            LogUtils.log("WTEST", "onLoadMore hasMoreData");
            fragment.applyLoadState(false);
            fragment.page++;
            fragment.loadPageData(fragment.page,false);
        }
    }
}
