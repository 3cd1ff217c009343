/*
 * Runs the last step of a GIF load and is meant to be posted after decoding. It first checks that
 * the target view wrapper still exists and that the engine still maps it to this task's memory
 * key. If either check fails, it reports cancellation to the listener. Otherwise it sets the
 * drawable, drops the engine's key entry for the view and reports completion.
 */
package com.lorvelix.image.loader;

import com.lorvelix.image.gif.listener.GifImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.utils.L;

import pl.droidsonroids.gif.GifDrawable;

final class DisplayGifTask implements Runnable {
    private final GifDrawable drawable;
    private final String uri;
    private final ImageAware imageAware;
    private final GifImageLoadingListener listener;
    private final ImageLoaderEngine engine;
    private final LoadedFrom loadedFrom;
    private final String memoryKey;

    /**
     * Copies the fields it needs out of the loading info, so run reads only this task's own final
     * fields.
     */
    public DisplayGifTask(GifDrawable drawable, ImageLoadingInfo imageLoadingInfo, ImageLoaderEngine engine, LoadedFrom loadedFrom) {
        this.drawable = drawable;
        this.uri = imageLoadingInfo.uri;
        this.imageAware = imageLoadingInfo.imageAware;
        this.memoryKey = imageLoadingInfo.memoryKey;
        this.listener = imageLoadingInfo.listener;
        this.engine = engine;
        this.loadedFrom = loadedFrom;
    }

    @Override
    public void run() {
        // A collected view is reported as cancelled before the reuse check runs, so the engine map
        // is not consulted for it.
        if (imageAware.isCollected()) {
            L.d("ImageAware was collected by GC. Task is cancelled. [%s]", memoryKey);
            listener.onLoadingCancelled(uri, imageAware.getWrappedView());
        }
        // Check whether the view was reused for another image
        else if (isImageReused()) {
            L.d("ImageAware is reused for another image. Task is cancelled. [%s]", memoryKey);
            listener.onLoadingCancelled(uri, imageAware.getWrappedView());
        } else {
            L.d("Display image in ImageAware (loaded from %1$s) [%2$s]", loadedFrom, memoryKey);
            imageAware.setImageDrawable(drawable);
            // The entry is removed only after the drawable is set, so a later task targeting this
            // view starts from an empty slot.
            engine.forgetLoadedUri(imageAware);
            listener.onLoadingComplete(uri, imageAware.getWrappedView(), drawable);
        }
    }

    /**
     * Compares this task's key with the key the engine currently holds for the view's id. A
     * missing entry gives null, and because equals(null) is false, that also counts as reused.
     */
    private boolean isImageReused() {
        String currentCacheKey = engine.getLoadedUri(imageAware);
        return !memoryKey.equals(currentCacheKey);
    }
}
