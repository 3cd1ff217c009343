/*
 * Converts upload progress to a percentage for the thumbnail task, e.g. 512 of 2048 reports 25.
 */
package com.lorvelix.burn;

import com.lorvelix.callback.ProgressListener;

class ThumbnailProgressListener implements ProgressListener {

    final ThumbnailUploadTask task;

    ThumbnailProgressListener(ThumbnailUploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long totalLength, int p) {
        task.updateProgress((int) ((p * 100) / totalLength));
    }
}
