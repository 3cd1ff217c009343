/*
 * Scroll listener for the collect list. When the end is reached and the activity reports more
 * data, it asks for the next page.
 */
package com.lorvelix.story.ui.activity;

import com.lorvelix.ui.refresh.ImageLoadingScrollListener;
import com.lorvelix.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class StoryCollectLoadMoreListener extends ImageLoadingScrollListener<Object>{

    final StoryCollectActivity activity;

    StoryCollectLoadMoreListener(StoryCollectActivity activity, boolean pauseOnScroll, boolean pauseOnFling, ImageLoader... imageLoaders) {
        super(pauseOnScroll, pauseOnFling, imageLoaders);
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        LogUtils.log("WTEST", "onLoadMore");
        if (activity.getHasMore()) {
            LogUtils.log("WTEST", "onLoadMore hasMoreData");
            // The flag is cleared before the load so further end-of-list events do nothing until
            // it is set again. The page is advanced first, so loadCollectList(false) fetches the
            // following page.
            activity.setHasMore(false);
            activity.page++;
            activity.loadCollectList(false);
        }
    }
}
