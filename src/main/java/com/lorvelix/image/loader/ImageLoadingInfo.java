/*
 * Bundles what one load needs: the source URI, the target view wrapper and its listener, the
 * memory key used to detect view reuse, and the per-URI lock that LoadAndDisplayImageTask holds
 * while it loads.
 */
package com.lorvelix.image.loader;

import com.lorvelix.image.gif.listener.GifImageLoadingListener;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.concurrent.locks.ReentrantLock;

/**
 * {@link LoadAndDisplayImageTask} 's argument
 */
public class ImageLoadingInfo {

    final String uri;
    final ImageAware imageAware;
    final GifImageLoadingListener listener;
    final String memoryKey;
    final ReentrantLock loadLock;

    public ImageLoadingInfo(String uri, ImageAware imageAware, GifImageLoadingListener listener,
                            String memoryCacheKey, ReentrantLock loadLock) {
        this.uri = uri;
        this.imageAware = imageAware;
        this.listener = listener;
        this.memoryKey = memoryCacheKey;
        this.loadLock = loadLock;
    }


}
