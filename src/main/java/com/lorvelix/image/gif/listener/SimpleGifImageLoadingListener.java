package com.lorvelix.image.gif.listener;

import android.view.View;

import pl.droidsonroids.gif.GifDrawable;

/**
 * An GifImageLoadingListener that does nothing; subclasses override the steps they need.
 */
public class SimpleGifImageLoadingListener implements GifImageLoadingListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, GifDrawable loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
