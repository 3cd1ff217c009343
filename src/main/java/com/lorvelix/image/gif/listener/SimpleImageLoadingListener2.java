package com.lorvelix.image.gif.listener;

import android.view.View;

import pl.droidsonroids.gif.GifDrawable;

/**
 * An ImageLoadingListener2 that does nothing; subclasses override the steps they need.
 */
public class SimpleImageLoadingListener2 implements ImageLoadingListener2 {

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
