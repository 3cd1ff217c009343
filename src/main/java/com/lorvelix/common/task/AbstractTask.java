/*
 * Base for chain tasks. It keeps one completion listener and one progress listener, which
 * subclasses notify through updateProgress and notifyComplete. TaskChain.Builder fills both with
 * the chain's own listeners.
 */
package com.lorvelix.common.task;

import android.util.Log;

public abstract class AbstractTask<T> implements Task<T> {

    private CompletionListener completionListener;
    private ProgressListener progressListener;

    public void updateProgress(int progress){
        if(progressListener!=null){
            Log.i("updateProgress", "updateProgress:" + progress);
            progressListener.onProgress(progress);
        }
    }

    public void notifyComplete(boolean success, String errorMsg) {
        Log.i("TaskImpl", getClass().getName() + ":::" + success);
        // Reports 100 before completion, so in a chain a step's final progress is seen before
        // ChainCompletionListener counts that step done.
        updateProgress(100);
        if (completionListener != null) {
            completionListener.onComplete(success, errorMsg);
        }
    }

    @Override
    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }


}
