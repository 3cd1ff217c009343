/*
 * A concrete LoadMoreScrollListener that keeps a set of Universal Image Loader instances and two
 * pause flags. It passes scroll-state changes on to the base class, so end-of-list detection still
 * runs. Its own load-more and state callbacks do nothing.
 */
package com.lorvelix.ui.refresh;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoadingScrollListener<T> extends LoadMoreScrollListener<T> {
    private ImageLoader[] loaders;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    /**
     * With no loaders given, the varargs array is empty rather than null.
     */
    public ImageLoadingScrollListener(boolean pauseOnScroll, boolean pauseOnFling, ImageLoader... loaders) {
        this.loaders = loaders;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if(loaders != null){
        }
        // Delegating keeps the base class's scrollState updated and its end-of-list check running.
        super.onScrollStateChanged(view, scrollState);

    }
    @Override
    public void onStateChanged(int newState, int scrollDx, int scrollDy) {

    }

    @Override
    public void onLoadMore() {
    }
}
