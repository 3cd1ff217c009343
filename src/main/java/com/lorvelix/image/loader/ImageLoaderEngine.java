/*
 * Coordinates GIF loading. It owns a dispatch pool plus two load executors taken from the config,
 * records which memory key each target view (by id) expects, hands out one lock per URI, and holds
 * the pause flag with its monitor. Work enters through submit and runs as a DispatchTask on the
 * distributor. The DispatchTask then moves the load to an executor chosen by whether the image is
 * in the disk cache. Display tasks read the key map to detect reuse and clear their entry when
 * done.
 */
package com.lorvelix.image.loader;

import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

class ImageLoaderEngine {

    /**
     * Keyed by ImageAware id. It is wrapped as synchronized because tasks on several pool threads
     * read and write it.
     */
    private final Map<Integer, String> imageAwareKeys = Collections.synchronizedMap(new HashMap<Integer, String>());
    /**
     * Weak keys let an entry disappear once nothing else references its URI string. Until then,
     * getUriLock returns the same lock.
     */
    private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>();

    private final AtomicBoolean paused = new AtomicBoolean(false);
    private final Object pauseLock = new Object();

    final ImageLoaderConfig configuration;

    /**
     * Not final, because refreshExecutors may swap in a new default pool.
     */
    Executor taskExecutor;
    Executor taskExecutorForCachedImages;

    private Executor taskDistributor;

    ImageLoaderEngine(ImageLoaderConfig configuration) {
        this.configuration = configuration;

        taskExecutor = configuration.taskExecutor;
        taskExecutorForCachedImages = configuration.taskExecutorForCachedImages;

        taskDistributor = createTaskDistributor();
    }

    /**
     * Submits task to execution pool
     */
    void submit(final LoadAndDisplayImageTask task) {
        // Wrapping the task in a DispatchTask moves the disk-cache lookup off the caller's thread
        // and onto a distributor thread.
        taskDistributor.execute(new DispatchTask(this, task));
    }

    /**
     * @return Default {@linkplain Executor executor}
     */
    private Executor createDefaultExecutor() {
        return createExecutor(3, Thread.NORM_PRIORITY - 2);
    }

    final void refreshExecutors() {
        // The cast relies on a non-custom executor being the ThreadPoolExecutor built by the
        // config's factory. Executors flagged as custom are left as they are even when shut down.
        if (!configuration.customExecutor && ((ExecutorService) taskExecutor).isShutdown()) {
            taskExecutor = createDefaultExecutor();
        }
        if (!configuration.customExecutorForCachedImages && ((ExecutorService) taskExecutorForCachedImages).isShutdown()) {
            taskExecutorForCachedImages = createDefaultExecutor();
        }
    }

    String getLoadedUri(ImageAware imageAware) {
        return imageAwareKeys.get(imageAware.getId());
    }

    void rememberLoadedUri(ImageAware imageAware, String currentCacheKey) {
        imageAwareKeys.put(imageAware.getId(), currentCacheKey);
    }

    void submitTask(Runnable displayTask) {
        taskDistributor.execute(displayTask);
    }

    /**
     * Equal URI strings get the same lock while the entry exists, so loads of one URI run one
     * after another.
     */
    ReentrantLock getUriLock(String uri) {
        ReentrantLock lock = uriLocks.get(uri);
        if (lock == null) {
            lock = new ReentrantLock();
            uriLocks.put(uri, lock);
        }
        return lock;
    }

    AtomicBoolean getPausedFlag() {
        return paused;
    }

    Object getPauseLock() {
        return pauseLock;
    }

    void forgetLoadedUri(ImageAware imageAware) {
        imageAwareKeys.remove(imageAware.getId());
    }

    public static Executor createExecutor(int threadPoolSize, int threadPriority) {
        // Builds the same fixed-size LIFO pool as the config's factory, but its threads are named
        // with a uil-pool- prefix.
        BlockingQueue<Runnable> taskQueue = new LIFOLinkedBlockingDeque<Runnable>();
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue, createThreadFactory(threadPriority, "uil-pool-"));

    }

    /**
     * These threads only dispatch tasks, because there are two executors for different loads.
     * See DispatchTask for details.
     */
    public static Executor createTaskDistributor() {
        // A cached pool creates a thread whenever none is idle, so dispatch work is not queued.
        // Its threads run at priority 5, which is normal priority.
        return Executors.newCachedThreadPool(createThreadFactory(5, "qdgif-pool-d-"));
    }

    private static ThreadFactory createThreadFactory(int threadPriority, String threadNamePrefix) {
        return new EngineThreadFactory(threadPriority, threadNamePrefix);
    }

    private static class EngineThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        private final int priority;

        EngineThreadFactory(int threadPriority, String threadNamePrefix) {
            priority = threadPriority;
            group = Thread.currentThread().getThreadGroup();
            namePrefix = threadNamePrefix + poolNumber.getAndIncrement() + "-thread-";

        }


        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // Threads inherit daemon status from their creator, so it is cleared here.
            if (t.isDaemon()) t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }
}
