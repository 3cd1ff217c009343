/*
 * Runs tasks one after another, passing the same value to each, and reports one overall progress
 * and one final completion. Each task signals completion through the shared
 * ChainCompletionListener, which calls runNext, so the next task starts only when the previous one
 * finishes.
 */
package com.lorvelix.common.task;

import java.util.LinkedList;

public class TaskChain<T> {

    protected T value;
    private LinkedList<Task<T>> pendingSteps = new LinkedList<Task<T>>();

    /**
     * Shared by all added tasks. Builder.add installs these listeners, so a task must keep them
     * for the chain to advance.
     */
    private Task.CompletionListener stepCompletionListener = new ChainCompletionListener(this);

    private ProgressListener stepProgressListener = new ChainProgressListener(this);

    int totalSteps;
    int doneSteps;

    private volatile boolean cancelled;

    Task.CompletionListener completionListener;

    ProgressListener progressListener;

    public static class Builder<T> {
        private TaskChain<T> target;

        public Builder() {
            target = new TaskChain<T>();
        }

        public Builder<T> add(Task<T> task) {
            target.pendingSteps.add(task);
            task.setCompletionListener(target.stepCompletionListener);
            task.setProgressListener(target.stepProgressListener);
            target.totalSteps ++;
            return this;
        }

        public TaskChain<T> build() {
            return target;
        }

        public Builder<T> setValue(T value){
            target.value = value;
            return this;
        }

        public Builder<T> setProgressListener(ProgressListener listener){
            target.progressListener = listener;
            return this;
        }

        public Builder<T> setCompletionListener(Task.CompletionListener listener){
            target.completionListener = listener;
            return this;
        }


    }

    public void start() {
        doneSteps = 0;
        runNext();
    }

    final void runNext() {
        // poll removes the task, so each task runs at most once.
        Task<T> task = pendingSteps.poll();
        if (task != null) {
            task.execute(value);
        } else {
            if (completionListener != null) {
                // Reports success unless cancel was called. Cancelling mid-run therefore turns the
                // final report into a failure once the current step finishes.
                completionListener.onComplete(!cancelled, null);
            }

        }
    }

    public boolean cancel() {
        cancelled = true;
        // The running task is not stopped; clearing the queue only stops the later steps.
        pendingSteps.clear();
        return true;
    }

}
