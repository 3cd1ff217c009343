/*
 * Provides one lazily created, process-wide image loader for images fetched by URL or through the
 * application context. Callers get it from sharedInstance and must call configure once before use.
 * configure sets default display options, a 5 MiB weak-reference memory cache and a 50 MiB,
 * 300-file LRU disk cache under the cache directory.
 */
package com.lorvelix.image;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class UrlImageLoader extends ImageLoader {

    private static volatile UrlImageLoader instance;
    private int threadPoolSize = 10;
    private int maxRetries = 12;

    /**
     * The volatile field plus the second null check inside the lock ensure that only one instance
     * is published, fully constructed.
     */
    public static UrlImageLoader sharedInstance() {
        if (instance == null) {
            synchronized (UrlImageLoader.class) {
                if (instance == null) {
                    instance = new UrlImageLoader();
                }
            }
        }
        return instance;
    }

    protected UrlImageLoader() {
    }

    public synchronized void configure(DisplayImageOptions defalt) {
        // Images are downloaded through ContextImageDownloader. Disk copies are stored as decoded,
        // with no resizing or processing step.
        final ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(QDApplication.getContext())
                .defaultDisplayImageOptions(defalt)
                .memoryCache(new WeakMemoryCache())//设置内存缓存， 默认是各个图像的大小之和 ， 常用有LruMemoryCache， WeakMemoryCache等
                .memoryCacheSize(5 * 1024 * 1024)//有了内存缓存大小限制后，程序会自动释放超出部分
                .imageDownloader(new ContextImageDownloader(QDApplication.getContext()));

        // A disk cache failure is logged, and build() then substitutes the library's default disk
        // cache.
        try {
            // Files go to the "url-image" subfolder of the cache directory. The bare cache
            // directory is the fallback location.
            LruDiskCache disk = new LruDiskCache(new File(FileUtils.getCacheDirPath() + "url-image"), new File(FileUtils.getCacheDirPath()), DefaultConfigurationFactory.createFileNameGenerator(), 50*1024*1024, 300);
            builder.diskCache(disk);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        final ImageLoaderConfiguration conf = builder.build();
        // init applies only the first configuration it receives. Repeat calls are ignored unless
        // destroy() runs first.
        init(conf);
    }
}
