/*
 * Handles a finished GIF load for one pager position. It looks up the cached file for the url,
 * records its path under that position in gifPaths, and hands the drawable to setGifDrawable.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvelix.image.gif.listener.SimpleGifImageLoadingListener;
import com.lorvelix.image.loader.GifImageLoader;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

class ImagePagerGifLoadListener extends SimpleGifImageLoadingListener {
    final ImagePagerActivity activity;
    final String url;
    final int position;
    final ImageView imageView;
    final FrameLayout layout;

    ImagePagerGifLoadListener(ImagePagerActivity activity, String url, int position, ImageView imageView, FrameLayout layout) {
        this.activity = activity;
        this.url = url;
        this.position = position;
        this.imageView = imageView;
        this.layout = layout;
    }

    /**
     * A failed load is ignored, so the position keeps whatever view it had and gets no entry in
     * gifPaths.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, GifDrawable drawable) {
        File gifFile = GifImageLoader.getInstance().getDiskCache().get(url);
        // Without a disk-cache file for url the drawable is not shown either, so the path map and
        // the display stay in step.
        if (null != gifFile) {
            String gifPath = gifFile.getAbsolutePath();
            activity.gifPaths.put(position, gifPath);
            activity.setGifDrawable(drawable, position, imageView, layout);
        }
    }
}
