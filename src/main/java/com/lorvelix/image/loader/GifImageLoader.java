package com.lorvelix.image.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorvelix.image.gif.listener.GifImageLoadingListener;
import com.lorvelix.image.gif.listener.SimpleGifImageLoadingListener;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * Singleton that loads GIF images and displays them in image views.
 */
public class GifImageLoader {
    public static final String TAG = GifImageLoader.class.getSimpleName();

    private ImageLoaderEngine engine;
    private ImageLoaderConfig configuration;
    private GifImageLoadingListener defaultListener = new SimpleGifImageLoadingListener();

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile GifImageLoader instance;

    /** Returns singleton class instance */
    public static GifImageLoader getInstance() {
        if (instance == null) {
            synchronized (GifImageLoader.class) {
                if (instance == null) {
                    instance = new GifImageLoader();
                }
            }
        }
        return instance;
    }

    protected GifImageLoader() {
    }

    /**
     * Only the first configuration is kept and later calls are ignored. Null is rejected even
     * after init.
     */
    public synchronized void init(ImageLoaderConfig configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("configuration can't null.");
        }
        if (this.configuration == null) {
            engine = new ImageLoaderEngine(configuration);
            this.configuration = configuration;
        }
    }

    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, new ImageViewAware(imageView), null, null);
    }

    public void displayImage(String uri, ImageView imageView, GifImageLoadingListener listener) {
        displayImage(uri, new ImageViewAware(imageView), null, listener);
    }

    public void displayImage(String uri, ImageView imageView, Bitmap targetDrawable, GifImageLoadingListener listener) {
        displayImage(uri, new ImageViewAware(imageView), targetDrawable, listener);
    }

    /**
     * Throws IllegalStateException before init and IllegalArgumentException for a null imageAware.
     * A null listener falls back to the default listener.
     */
    public void displayImage(String uri, ImageAware imageAware, Bitmap targetDrawable, GifImageLoadingListener listener) {
        checkConfiguration();
        if (imageAware == null) {
            throw new IllegalArgumentException("arguments error");
        }
        GifImageLoadingListener listenerToUse = listener == null ? defaultListener : listener;
        // For a null or empty uri, the view's key is forgotten so pending loads for it cancel. The
        // placeholder is shown if given, and completion is reported with a null image.
        if (TextUtils.isEmpty(uri)) {
            engine.forgetLoadedUri(imageAware);
            listenerToUse.onLoadingStarted(uri, imageAware.getWrappedView());
            if (targetDrawable != null) {
                imageAware.setImageBitmap(targetDrawable);
            }
            listenerToUse.onLoadingComplete(uri, imageAware.getWrappedView(), null);
            return;
        }

        // The key combines the uri with the target size, so one uri shown at two sizes gets two
        // keys.
        String memoryKey = MemoryCacheUtils.generateKey(uri, ImageSizeUtils.defineTargetSizeForView(imageAware, configuration.getMaxImageSize()));
        // Recorded before submitting, so older tasks still running for this view see a different
        // key and cancel.
        engine.rememberLoadedUri(imageAware, memoryKey);

        listenerToUse.onLoadingStarted(uri, imageAware.getWrappedView());
        if (targetDrawable != null) {
            imageAware.setImageBitmap(targetDrawable);
        }

        // Every task for the same uri shares one lock, so a second request waits instead of
        // downloading in parallel.
        ImageLoadingInfo imageloadingInfo = new ImageLoadingInfo(uri, imageAware, listenerToUse, memoryKey, engine.getUriLock(uri));
        LoadAndDisplayImageTask loadTask = new LoadAndDisplayImageTask(engine, imageloadingInfo, createUiHandler());
        engine.submit(loadTask);
    }

    private void checkConfiguration() {
        if (configuration == null) {
            throw new IllegalStateException("init error");
        }
    }

    /** Returns disk cache */
    public DiskCache getDiskCache() {
        checkConfiguration();
        return configuration.diskCache;
    }

    /**
     * new Handler() binds to the current looper, which is the main one here. Off the main thread
     * this returns null, and results then run on the distributor pool.
     */
    private static Handler createUiHandler() {
        return Looper.getMainLooper() == Looper.myLooper() ? new Handler() : null;
    }


}
