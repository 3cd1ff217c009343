package com.lorvelix.image.loader;

import java.io.File;

/**
 * Hands a load task to the executor for images cached on disk or to the one for the rest.
 */
class DispatchTask implements Runnable {

    final ImageLoaderEngine engine;

    final LoadAndDisplayImageTask loadTask;

    DispatchTask(ImageLoaderEngine engine, LoadAndDisplayImageTask loadTask) {
        this.engine = engine;
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        // A file present in the disk cache sends the task to the cached-images executor; otherwise
        // it goes to the download executor.
        File file = engine.configuration.diskCache.get(loadTask.getUri());
        boolean isImageCachedOnDisk = file != null && file.exists();
        // Refreshed just before use so a shut-down default pool is replaced rather than left to
        // reject the task.
        engine.refreshExecutors();
        if (isImageCachedOnDisk) {
            engine.taskExecutorForCachedImages.execute(loadTask);
        } else {
            engine.taskExecutor.execute(loadTask);
        }

    }
}
