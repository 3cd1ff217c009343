/*
 * Turns raw download progress into a 0 to 100 value and pushes it to the team handler.
 */
package com.lorvelix.model;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.utils.LogUtils;

class VideoProgressListener implements ProgressListener {
    final VideoDownloader downloader;

    VideoProgressListener(VideoDownloader downloader) {
        super();
        this.downloader = downloader;
    }

    @Override
    public void onProgress(long totalSize, int percent) {
        // The 100L makes the product long before dividing, for example 512 of 2048 gives 51200 /
        // 2048 = 25; totalSize must be nonzero.
        int percent100 = (int) (percent * 100L / totalSize);
        HandlerRegistry.getInstance().teamHandler.updateProgress(percent100);
        LogUtils.log("WLTest", "download percent:" + percent100);
    }
}
