package com.lorvelix.common.task;

public interface Task<T> {

    /**
     * @param input value shared by the chain
     */
    void execute(T input);

    interface CompletionListener {

        public void onComplete(boolean success, String errorMsg);
    }

    void setCompletionListener(CompletionListener listener);

    void setProgressListener(ProgressListener listener);

}
