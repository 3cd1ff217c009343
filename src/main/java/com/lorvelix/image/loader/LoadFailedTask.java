/*
 * Forwards a load failure to the task's listener with its URI and wrapped view. It is posted by
 * postFailure.
 */
package com.lorvelix.image.loader;

/**
 * Tells the task's listener that loading failed.
 */
class LoadFailedTask implements Runnable {

    final LoadAndDisplayImageTask task;


    LoadFailedTask(LoadAndDisplayImageTask task) {
        this.task = task;

    }

    @Override
    public void run() {
        task.listener.onLoadingFailed(task.uri, task.imageAware.getWrappedView());

    }
}
