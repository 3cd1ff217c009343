package com.lorvelix.story.net;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.download.HttpDownloader;
import com.lorvelix.network.http.download.HttpError;
import com.lorvelix.utils.LogUtils;

class DownloadListener implements HttpDownloader.DownloadCallback {

    final HttpDownloader task;
    final NetCallback callback;
    final StoryMediaCache owner;
    final StoryMediaCache.PathReadyListener pathListener;

    DownloadListener(StoryMediaCache owner, HttpDownloader task, NetCallback callback, StoryMediaCache.PathReadyListener pathListener) {
        this.owner = owner;
        this.task = task;
        this.callback = callback;
        this.pathListener = pathListener;
    }

    @Override
    public void onProgress(int totalSize) {
    }

    @Override
    public void onFinish(boolean success) {
        // Removal happens before reporting, for success and failure alike, which drops the cache's
        // reference to this listener.
        owner.pendingTasks.remove(this);
        if (success && task != null) {

            String path = "file://" + task.getPath();

            if(callback != null) {
                callback.onSuccess(path);
            }

            LogUtils.debug(owner.TAG, "onSuccess-download:callback:" + callback + " path:" + path);

        } else {
            if(callback != null) {
                // Failures reach the callback with the fixed text "exception".
                callback.onFailed("exception");
            }
            LogUtils.debug(owner.TAG, "onFailed-download");
        }
    }

    @Override
    public void onError(int errorCode) {
        // onError does not touch pendingTasks or the NetCallback; only the path listener is told.
        if(pathListener != null) {
            pathListener.onPathReady(HttpError.create(errorCode, task.getPath()));
        }
    }

}
