/*
 * Universal Image Loader view wrapper reporting a quarter of the ImageView's width and height, so
 * the loader sizes images for that smaller target, e.g. 800 px becomes 200.
 */
package com.lorvelix.ui.view;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class BlurImageAware extends ImageViewAware {
    public BlurImageAware(ImageView imageView) {
        super(imageView);
    }

    @Override
    public int getHeight() {
        return super.getHeight() / 4;
    }

    @Override
    public int getWidth() {
        return super.getWidth() / 4;
    }
}
