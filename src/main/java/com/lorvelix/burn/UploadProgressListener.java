package com.lorvelix.burn;

import com.lorvelix.callback.ProgressListener;

/**
 * Reports percent done to the task.
 */
class UploadProgressListener implements ProgressListener {

    final UploadResTask task;

    UploadProgressListener(UploadResTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long totalLength, int p) {
        // p*100 is computed in long, then divided as long. p=512 of 2048 gives 25. A totalLength of
        // 0 throws ArithmeticException.
        task.updateProgress((int) ((p * 100L) / totalLength));
    }
}
