/*
 * Scroll listener for the friend list that only forwards its pause flags and image loaders to
 * ImageLoadingScrollListener; its onLoadMore takes no action, so reaching the end requests
 * nothing.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.ui.refresh.ImageLoadingScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

class FriendLoadMoreHandler extends ImageLoadingScrollListener<Object> {
    private final StoryFriendFragment fragment;

    FriendLoadMoreHandler(StoryFriendFragment fragment, boolean pauseOnScroll,
                          boolean pauseOnFling, ImageLoader... loaders) {
        super(pauseOnScroll, pauseOnFling, loaders);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
    }
}
