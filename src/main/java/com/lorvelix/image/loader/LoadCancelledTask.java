package com.lorvelix.image.loader;

/**
 * Tells the task's listener that loading was cancelled.
 */
class LoadCancelledTask implements Runnable {

    final LoadAndDisplayImageTask task;

    /**
     * Scheduled via runTask, on the UI handler or the distributor. Sent only when the thread was
     * not interrupted.
     */
    LoadCancelledTask(LoadAndDisplayImageTask task) {
        this.task = task;

    }

    @Override
    public void run() {
        task.listener.onLoadingCancelled(task.uri, task.imageAware.getWrappedView());

    }
}
