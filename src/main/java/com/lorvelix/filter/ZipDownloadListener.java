/*
 * Completes one download started by FilterDownloader.startDownload. Progress and error events are
 * ignored, and onFinish does all the work.
 */
package com.lorvelix.filter;

import android.util.Log;

import com.lorvelix.network.http.download.HttpDownloader;
import com.lorvelix.network.http.download.HttpDownloader.DownloadCallback;
import com.lorvelix.network.http.data.result.ZipData;
import com.lorvelix.utils.ZipUtils;

import java.io.File;
import java.util.concurrent.Callable;

class ZipDownloadListener implements DownloadCallback {
    final HttpDownloader task;
    final ZipData zipData;
    final FilterDownloader downloader;
    final String zipPath;
    final Callable callable;

    ZipDownloadListener(FilterDownloader downloader, HttpDownloader task, String zipPath, ZipData zipData, Callable callable) {
        this.downloader = downloader;
        this.task = task;
        this.zipPath = zipPath;
        this.zipData = zipData;
        this.callable = callable;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onError(int status) {
    }

    /**
     * Removes itself and its downloader from the FilterDownloader lists, then unzips if the
     * download succeeded. downloadState becomes 2 only when both the download and the unzip
     * succeed, and 0 otherwise. The zip is deleted either way. The Callable runs last so it reads
     * the final state, and any exception it throws is printed, not rethrown.
     */
    @Override
    public void onFinish(boolean ok) {
        Log.i("DownloadThread", "download-finish");
        downloader.tasks.remove(this);
        task.stop();
        downloader.pendingTasks.remove(task);
        if (ok) {
            boolean unzipOk = ZipUtils.unzip(zipPath, downloader.getUnzipPath(zipData), true);
            if (unzipOk) {
                zipData.downloadState = 2;
            } else {
                zipData.downloadState = 0;
            }
            Log.i("DownloadThread", "un-zip-success");

        } else {
            zipData.downloadState = 0;

        }

        File zipFile = new File(zipPath);
        zipFile.delete();

        try {
            callable.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
