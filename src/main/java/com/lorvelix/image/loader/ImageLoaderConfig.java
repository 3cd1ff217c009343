/*
 * Holds the loader's settings, which a nested Builder collects. The build step fills in default
 * executors, disk cache and downloader for any that are unset, then the private constructor copies
 * every value. Static factories make those defaults: a fixed-size thread pool with a
 * last-in-first-out queue, a disk cache under a "qd-gifs" subfolder, and a Universal Image Loader
 * base downloader. The disk cache is LRU-bounded only when a size or count limit is set. The two
 * custom flags record whether an executor was already supplied, which tells the engine whether it
 * may replace that pool after shutdown.
 */
package com.lorvelix.image.loader;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.lorvelix.image.util.StorageUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Configuration for {@link GifImageLoader}
 */
public final class ImageLoaderConfig {
    final Resources resources;

    /**
     * A value of zero or below means getMaxImageSize falls back to the screen size for that
     * dimension.
     */
    final int maxImageWidth;
    final int maxImageHeight;
    final int diskMaxWidth;
    final int diskMaxHeight;

    final Executor taskExecutor;
    final Executor taskExecutorForCachedImages;
    final int threadPoolSize;
    final int threadPriority;

    final DiskCache diskCache;
    final ImageDownloader imageDownloader;

    /**
     * Set by fillDefaults only when the builder already held a task executor. A pool created by
     * default leaves it false.
     */
    final boolean customExecutor;
    final boolean customExecutorForCachedImages;

    private ImageLoaderConfig(final Builder builder) {
        resources = builder.context.getResources();
        maxImageWidth = builder.maxImageWidth;
        maxImageHeight = builder.maxImageHeight;
        diskMaxWidth = builder.diskMaxWidth;
        diskMaxHeight = builder.diskMaxHeight;
        taskExecutor = builder.taskExecutor;
        taskExecutorForCachedImages = builder.taskExecutorForCachedImages;
        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        diskCache = builder.diskCache;
        imageDownloader = builder.imageDownloader;
        customExecutor = builder.customExecutor;
        customExecutorForCachedImages = builder.customExecutorForCachedImages;
    }

    /**
     * Replaces each non-positive dimension separately with the display's pixel size. For example,
     * maxImageWidth 0 and maxImageHeight 800 on a 1080-pixel-wide screen give 1080 x 800.
     */
    ImageSize getMaxImageSize() {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        int width = maxImageWidth;
        if (width <= 0) {
            width = displayMetrics.widthPixels;
        }
        int height = maxImageHeight;
        if (height <= 0) {
            height = displayMetrics.heightPixels;
        }

        return new ImageSize(width, height);
    }

    /**
     * Builder for {@link ImageLoaderConfig}
     */
    public static class Builder {
        private Context context;

        private int maxImageWidth = 0;
        private int maxImageHeight = 0;

        private int diskMaxWidth = 0;
        private int diskMaxHeight = 0;

        private Executor taskExecutor = null;
        private Executor taskExecutorForCachedImages = null;

        private boolean customExecutor = false;
        private boolean customExecutorForCachedImages = false;

        /**
         * Defaults of three threads at two below normal priority. fillDefaults uses them for both
         * executors.
         */
        private int threadPoolSize = 3;
        private int threadPriority = Thread.NORM_PRIORITY - 2;

        private boolean debugEnabled = false;

        private int memoryCacheSize = 0;
        /**
         * Stays 0 unless set. If both limits are zero, createDiskCache builds an unlimited cache.
         */
        private long maxCacheSize = 0;
        private int maxFileCount = 0;

        private DiskCache diskCache = null;

        private ImageDownloader imageDownloader = null;

        private boolean loggingEnabled = false;

        /**
         * Creates builder for {@link ImageLoaderConfig}.
         */
        public Builder(Context context) {
            // Keeps only the application context, so the builder and config do not hold a
            // short-lived context such as an activity.
            this.context = context.getApplicationContext();
        }

        /**
         * Sets maximum disk cache size (in bytes).
         */
        public Builder setMaxCacheSize(int maxCacheSize) {
            // Rejects zero and negative sizes. The int argument is widened into the long field.
            if (maxCacheSize <= 0) throw new IllegalArgumentException("maxCacheSize must be a positive number");
            if (diskCache != null) {
            }
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        /**
         * Builds configured {@link ImageLoaderConfig} object
         */
        public ImageLoaderConfig build() {
            // Defaults must be filled first, because the constructor copies the builder's fields
            // exactly as they are.
            fillDefaults();
            return new ImageLoaderConfig(this);
        }

        private void fillDefaults() {
            if (taskExecutor == null) {
                taskExecutor = createExecutor(threadPoolSize, threadPriority);
            } else {
                customExecutor = true;
            }
            if (taskExecutorForCachedImages == null) {
                // A second, separate pool, so DispatchTask can run disk-cached loads without
                // queuing them behind network loads.
                taskExecutorForCachedImages = createExecutor(threadPoolSize, threadPriority);
            } else {
                customExecutorForCachedImages = true;
            }
            if (diskCache == null) {
                diskCache = createDiskCache(context, maxCacheSize, maxFileCount);
            }
            if (imageDownloader == null) {
                imageDownloader = createImageDownloader(context);
            }
        }
    }

    /**
     * Creates an LRU disk cache if a size or file count limit is set, otherwise
     * (or if creating it fails) an unlimited disk cache.
     */
    public static DiskCache createDiskCache(Context context, long maxSize, int maxCount) {
        // The "qd-gifs" directory is resolved up front because both cache kinds receive it next to
        // a StorageUtils directory.
        File cacheDir = getCacheDirectory(context);
        HashCodeFileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();
        // Either positive limit selects LRU. For example, maxSize 0 with maxCount 100 still builds
        // an LRU cache bounded by file count.
        if (maxSize > 0 || maxCount > 0) {
            File standardCacheDir = StorageUtils.getLruCacheDirectory(context);
            try {
                return new LruDiskCache(standardCacheDir, cacheDir, fileNameGenerator, maxSize, maxCount);
            } catch (IOException e) {
                // An IOException is only logged, and control falls through to the unlimited cache,
                // so callers still receive a cache.
                L.e(e);
            }
        }
        File standardCacheDir = StorageUtils.getCacheDirectory(context);
        return new UnlimitedDiskCache(standardCacheDir, cacheDir, fileNameGenerator);
    }

    private static File getCacheDirectory(Context context) {
        File file = StorageUtils.getStorageDirectory(context, false);
        File gifFile = new File(file, "qd-gifs");
        // exists is checked first because mkdir returns false for a folder that is already there.
        // If the folder is missing and cannot be made, the storage directory itself is used.
        if (!gifFile.exists() && !gifFile.mkdir()) {
            gifFile = file;
        }
        return gifFile;
    }


    public static ImageDownloader createImageDownloader(Context context) {
        return new BaseImageDownloader(context);
    }

    public static Executor createExecutor(int threadPoolSize, int threadPriority) {
        // Once every thread is busy, the LIFO queue runs the most recently submitted task first.
        BlockingQueue<Runnable> taskQueue = new LIFOLinkedBlockingDeque<Runnable>();
        // Core and maximum sizes are equal and the keep-alive is zero, so the pool stays at a
        // fixed number of threads.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue, createThreadFactory(threadPriority, "qdgif-pool-"));
    }

    private static ThreadFactory createThreadFactory(int threadPriority, String threadNamePrefix) {
        return new PoolThreadFactory(threadPriority, threadNamePrefix);
    }

    private static class PoolThreadFactory implements ThreadFactory {
        /**
         * This counter is static, so each new factory gets the next pool number in its thread
         * names. For example, the first factory names threads qdgif-pool-1-thread-1 and the second
         * names them qdgif-pool-2-thread-1.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        private final int priority;

        PoolThreadFactory(int threadPriority, String threadNamePrefix) {
            priority = threadPriority;
            group = Thread.currentThread().getThreadGroup();
            namePrefix = threadNamePrefix +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }


        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the VM choose. The thread joins the group of whichever thread
            // created the factory.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // A new thread inherits daemon status from its creator, so it is cleared explicitly.
            if (t.isDaemon()) t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }



}
