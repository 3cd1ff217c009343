package com.lorvelix.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The shared display options of images that are kept in the memory and disk caches.
 */
public class ImageOptions {

    private static final ImageOptions instance = new ImageOptions();

    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    public static ImageOptions getInstance() {
        return instance;
    }

    public DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }
}
