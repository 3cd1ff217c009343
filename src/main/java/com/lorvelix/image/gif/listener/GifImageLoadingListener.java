package com.lorvelix.image.gif.listener;

import android.view.View;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Told of the steps of a GIF load of GifImageLoader: started, failed, cancelled, or complete with
 * the drawable (null for an empty uri).
 */
public interface GifImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, GifDrawable loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
