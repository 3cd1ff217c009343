/*
 * Requests the next campus page when the list reaches its end, passing the pause flags and image
 * loaders through to ImageLoadingScrollListener.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.ui.refresh.ImageLoadingScrollListener;
import com.lorvelix.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class SchoolLoadMoreListener extends ImageLoadingScrollListener<Object>{

    final StorySchoolFragment fragment;

    SchoolLoadMoreListener(StorySchoolFragment fragment, boolean pauseOnScroll, boolean pauseOnFling, ImageLoader... imageLoader) {
        super(pauseOnScroll, pauseOnFling, imageLoader);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        LogUtils.log("WTEST", "onLoadMore");
        if (fragment.isEnabled()) {
            LogUtils.log("WTEST", "onLoadMore hasMoreData");
            // Load-more is switched off before the page advances; e.g. page 1 becomes 2 and
            // loadPageData(2, false) is issued.
            fragment.applyLoadState(false);
            fragment.page++;
            fragment.loadPageData(fragment.page, false);
        }
    }
}
