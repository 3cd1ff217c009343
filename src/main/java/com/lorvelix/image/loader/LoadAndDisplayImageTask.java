/*
 * Loads one GIF on an executor thread and schedules its display. run waits while the engine is
 * paused and drops the task if the view was collected or reused. It then holds the per-URI lock
 * while it decodes from the disk cache, or downloads into the cache and decodes that file. A
 * decoded drawable goes to DisplayGifTask through the handler or the engine. Failures and
 * cancellations reach the listener through LoadFailedTask or LoadCancelledTask, unless the thread
 * was interrupted or the task is stale.
 */
package com.lorvelix.image.loader;

import android.os.Handler;

import com.lorvelix.image.gif.listener.GifImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import pl.droidsonroids.gif.GifDrawable;

public class LoadAndDisplayImageTask implements Runnable {
    private final ImageLoaderEngine engine;
    private final ImageLoadingInfo loadingInfo;
    private final Handler handler;
    private final ImageLoaderConfig configuration;
    /**
     * tryLoadImage overwrites this to record whether the drawable came from the disk cache or the
     * network, and DisplayGifTask logs it.
     */
    private LoadedFrom loadedFrom = LoadedFrom.NETWORK;
    final String memoryKey;

    private final ImageDownloader downloader;

    final String uri;
    final ImageAware imageAware;
    final GifImageLoadingListener listener;

    public LoadAndDisplayImageTask(ImageLoaderEngine engine, ImageLoadingInfo info, Handler handler) {
        this.engine = engine;
        this.loadingInfo = info;
        this.handler = handler;
        this.configuration = engine.configuration;
        this.memoryKey = info.memoryKey;
        this.downloader = configuration.imageDownloader;

        this.uri = info.uri;
        this.imageAware = info.imageAware;
        this.listener = info.listener;
    }

    @Override
    public void run() {
        // Returns with no listener callback if the pause wait was interrupted or the view is
        // already gone or reused.
        if (waitIfPaused() || shouldSkipLoading()) return;
        ReentrantLock loadLock = loadingInfo.loadLock;
        L.d("Start display image task [%s]", memoryKey);
        if (loadLock.isLocked()) {
            L.d("Image already is loading. Waiting... [%s]", memoryKey);
        }
        // Loads of the same URI run one at a time. A task that waits here can then find the file
        // that the earlier task saved to the disk cache.
        loadLock.lock();
        GifDrawable drawable;
        try {
            checkTaskValidity();
            drawable = tryLoadImage();
            if (drawable == null) return; // listener callbacks already was fired
            checkTaskValidity();
            checkInterrupted();
        } catch (Exception e) {
            postCancelled();
            return;
        } finally {
            // Unlocked before the display is posted, so other loads of this URI do not wait on the
            // display step.
            loadLock.unlock();
        }
        // With sync set to false, runTask posts to the handler when one exists, and otherwise to
        // the engine's distributor.
        runTask(new DisplayGifTask(drawable, loadingInfo, engine, loadedFrom), false, handler, engine);
    }

    /**
     * Blocks on the shared pause lock while the pause flag is set. The flag is rechecked under the
     * lock before waiting. Returns true, which stops the task, if the wait is interrupted or the
     * task is no longer current.
     */
    private boolean waitIfPaused() {
        AtomicBoolean pause = engine.getPausedFlag();
        if (pause.get()) {
            synchronized (engine.getPauseLock()) {
                if (pause.get()) {
                    L.d("ImageLoader is paused. Waiting...  [%s]", memoryKey);
                    try {
                        engine.getPauseLock().wait();
                    } catch (InterruptedException e) {
                        L.e("Task was interrupted [%s]", memoryKey);
                        return true;
                    }
                    L.d(".. Resume loading [%s]", memoryKey);
                }
            }
        }
        return isTaskNotActual();
    }

    private boolean shouldSkipLoading() {
        return false;
    }

    private void checkTaskValidity() {
        checkImageAwareCollected();
        checkImageAwareReused();
    }

    private boolean isTaskNotActual() {
        return isImageAwareCollected() || isImageAwareReused();
    }

    private void checkImageAwareCollected() {
        if (isImageAwareCollected()) {

        }
    }

    private boolean isImageAwareCollected() {
        boolean imageAwareWasCollected = imageAware.isCollected();
        if (imageAwareWasCollected) {
            L.d("ImageAware was collected by GC. Task is cancelled. [%s]", memoryKey);
        }
        return imageAwareWasCollected;
    }

    private void checkImageAwareReused() {
        if (isImageAwareReused()) {

        }
    }

    /**
     * The view counts as reused whenever the engine's key differs from this task's key, including
     * when the engine has no entry for it.
     */
    private boolean isImageAwareReused() {
        String currentCacheKey = engine.getLoadedUri(imageAware);
        // Check whether memory cache key (image URI) for current ImageAware is actual.
        // If ImageAware is reused for another task then current task should be cancelled.
        boolean imageAwareWasReused = !memoryKey.equals(currentCacheKey);
        if (imageAwareWasReused) {
            L.d("ImageAware is reused for another image. Task is cancelled. [%s]", memoryKey);
        }
        return imageAwareWasReused;
    }

    String getUri() {
        return uri;
    }

    /**
     * When sync is true, the runnable runs on the calling thread. Otherwise it is posted to the
     * handler, or sent to the distributor pool if there is no handler.
     */
    static void runTask(Runnable r, boolean sync, Handler handler, ImageLoaderEngine engine) {
        if (sync) {
            r.run();
        } else if (handler == null) {
            engine.submitTask(r);
        } else {
            handler.post(r);
        }
    }

    /**
     * Returns a drawable with positive width and height, or null after a failure has been posted.
     * A LoadException is rethrown to run, and every other Throwable becomes a failure callback.
     */
    private GifDrawable tryLoadImage() throws LoadException {
        GifDrawable drawable = null;
        try {
            File imageFile = configuration.diskCache.get(uri);
            // A zero-length cache file is skipped in the same way as a missing one.
            if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
                L.d("Load image from disk cache [%s]", memoryKey);
                loadedFrom = LoadedFrom.DISC_CACHE;
                checkTaskValidity();
                drawable = decodeGif(Scheme.FILE.wrap(imageFile.getAbsolutePath()));
            }
            // Falls back to the network when there was no usable cached file, or when the cached
            // file decoded to a zero or negative size.
            if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                L.d("Load image from network [%s]", memoryKey);
                loadedFrom = LoadedFrom.NETWORK;

                String imageUriForDecoding = uri;
                // After a successful save, the cached copy is decoded. Otherwise the original URI
                // is kept, and unless it is a file URI, decodeGif returns null and a failure is
                // posted.
                if (tryCacheImageOnDisk()) {
                    imageFile = configuration.diskCache.get(uri);
                    if (imageFile != null) {
                        imageUriForDecoding = Scheme.FILE.wrap(imageFile.getAbsolutePath());
                    }
                }
                checkTaskValidity();
                drawable = decodeGif(imageUriForDecoding);
                if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    postFailure(null);
                    drawable = null;
                }
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException posts a failure without logging.
            postFailure(null);
        } catch (LoadException e) {
            // Rethrown so run reports it as a cancellation rather than a failure.
            throw e;
        } catch (IOException e) {
            L.e(e);
            postFailure(e);
        } catch (OutOfMemoryError e) {
            L.e(e);
            postFailure(e);
        } catch (Throwable e) {
            L.e(e);
            postFailure(e);
        }
        return drawable;
    }

    private boolean tryCacheImageOnDisk() throws LoadException {
        L.d("Cache image on disk [%s]", memoryKey);
        boolean loaded;
        try {
            loaded = downloadToDisk();
            if (loaded) {
                int width = configuration.diskMaxWidth;
                int height = configuration.diskMaxHeight;
                if (width > 0 || height > 0) {
                    L.d("Resize image in disk cache [%s]", memoryKey);
                }
            }
        } catch (IOException e) {
            L.e(e);
            loaded = false;
        }
        return loaded;
    }

    private boolean downloadToDisk() throws IOException {
        InputStream stream = downloader.getStream(uri, null);
        if (stream == null) {
            L.e("No stream for image [%s]", memoryKey);
            return false;
        } else {
            try {
                configuration.diskCache.save(uri, stream, null);
            } finally {
                // The stream is closed even if save throws. The IOException then reaches
                // tryCacheImageOnDisk, which returns false.
                IoUtils.closeSilently(stream);
            }
            return true;
        }
    }

    private GifDrawable decodeGif(String imageUri) throws IOException {
        // Only file URIs are decoded: the scheme prefix is cropped to get a path for GifDrawable.
        // Any other scheme yields null, which tryLoadImage treats as a failed decode.
        if (Scheme.ofUri(imageUri) == Scheme.FILE) {
            return new GifDrawable(Scheme.FILE.crop(imageUri));
        } else {
            return null;
        }
    }

    class LoadException extends Exception {
    }

    private void postFailure(Throwable throwable) {
        // No failure is posted if the thread was interrupted or the view was collected or reused.
        // The throwable argument is not passed on to the listener.
        if (!isInterrupted() && !isTaskNotActual()) {
            runTask(new LoadFailedTask(this), false, handler, engine);
        }
    }

    private boolean isInterrupted() {
        // Thread.interrupted clears the flag. A second call returns false unless the thread is
        // interrupted again.
        if (Thread.interrupted()) {
            L.d("Task was interrupted [%s]", memoryKey);
            return true;
        }
        return false;
    }

    private void postCancelled() {
        if (!isInterrupted()) {
            runTask(new LoadCancelledTask(this), false, handler, engine);
        }
    }

    private void checkInterrupted() {
        if (isInterrupted()) {

        }
    }

}
