/*
 * Download callback that, on success, drops its url from the downloader's list of active downloads
 * and reports full progress. The url is given at construction and is matched against
 * downloader.downloadingUrls.
 */
package com.lorvelix.model;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.utils.LogUtils;

class AvatarDownloadCallback implements ResponseCallback {
    final VideoDownloader downloader;
    final String url;

    AvatarDownloadCallback(VideoDownloader downloader, String url) {
        super();
        this.downloader = downloader;
        this.url = url;
    }

    /**
     * Errors are ignored, so a failed url stays in downloadingUrls and no progress update is sent.
     */
    @Override
    public void onError(Object e) {
    }

    @Override
    public void onResp(Object result) {
        // Scans for the first equal entry and removes only that one, then stops; the break also
        // prevents further indexing after the list has shrunk.
        int i = 0;
        while (i < this.downloader.downloadingUrls.size()) {
            if (i < this.downloader.downloadingUrls.size()) {
                if (this.downloader.downloadingUrls.get(i).equals(this.url)) {
                    this.downloader.downloadingUrls.remove(i);
                    break;
                }
            }

            i++;
        }

        HandlerRegistry.getInstance().teamHandler.updateProgress(100);
        LogUtils.log("WLTest", "download suc.");
    }
}
