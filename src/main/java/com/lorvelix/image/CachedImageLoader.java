/*
 * Provides one lazily created, process-wide image loader that callers must configure before use.
 * configure sets default display options, a 5 MiB weak-reference memory cache, a 50 MiB LRU disk
 * cache, and a processor applied before images are saved to disk. clearInstance lets the next
 * sharedInstance call build a new, unconfigured loader.
 */
package com.lorvelix.image;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.utils.FileUtils;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;

public class CachedImageLoader extends ImageLoader {

    private static volatile CachedImageLoader instance;
    private int threadPoolSize = 10;
    private int maxRetries = 12;

    /**
     * Double-checked locking: the volatile field lets readers skip the lock once the instance
     * exists, and the recheck inside the lock stops two racing threads from each creating one.
     */
    public static CachedImageLoader sharedInstance() {
        if (instance == null) {
            synchronized (CachedImageLoader.class) {
                if (instance == null) {
                    instance = new CachedImageLoader();
                }
            }
        }
        return instance;
    }

    protected CachedImageLoader() {
    }

    public synchronized void configure(DisplayImageOptions defalt,
                                       BitmapProcessor processor) {
        // diskCacheExtraOptions decodes each image to at most 1920x1920 and runs the processor on
        // it before the disk copy is written.
        final ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(QDApplication.getContext())
                .defaultDisplayImageOptions(defalt)
                .memoryCache(new WeakMemoryCache())//设置内存缓存， 默认是各个图像的大小之和 ， 常用有LruMemoryCache， WeakMemoryCache等
                .memoryCacheSize(5 * 1024 * 1024)//有了内存缓存大小限制后，程序会自动释放超出部分
                .diskCacheExtraOptions(1920, 1920, processor)
                .imageDownloader(new ContextImageDownloader(QDApplication.getContext()));

        // If the disk cache cannot be created, the trace is printed and build() falls back to the
        // library's default disk cache.
        try {
            // Eviction removes least recently used files once either 52,428,800 bytes
            // (50*1024*1024) or 300 files is exceeded.
            LruDiskCache disk = new LruDiskCache(new File(FileUtils.getCacheDirPath() + "uil-images"), new File(FileUtils.getCacheDirPath()), DefaultConfigurationFactory.createFileNameGenerator(), 50*1024*1024, 300);
            builder.diskCache(disk);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final ImageLoaderConfiguration conf = builder.build();
        // The library's init keeps the first configuration; later calls are ignored until
        // destroy() is called.
        init(conf);
    }

    public void clearInstance(){
        // Callers that already hold the old loader keep using it.
        instance = null;
    }
}
