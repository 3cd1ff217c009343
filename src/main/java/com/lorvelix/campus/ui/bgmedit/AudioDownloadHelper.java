/*
 * Gets a local copy of an audio file for a URL and reports through the listener: an empty URL is
 * an error, an existing file in FileUtils directory 2 is returned at once, and anything else is
 * downloaded to that path.
 */
package com.lorvelix.campus.ui.bgmedit;

import android.text.TextUtils;

import com.lorvelix.group.FileManager;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.download.DownloadListener;
import com.lorvelix.utils.download.UrlDownloadManager;

public class AudioDownloadHelper {

    public static void downloadAudio(final String url, final DownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.onError("", "下载URL不能为空");
            return;
        }

        // Files are keyed by file name alone, so different URLs ending in the same name share one
        // local path.
        String name = FileUtils.getFileName(url);
        String path = FileUtils.getDirPath(2) + name;

        if (FileUtils.isFileExist(path)) {
            listener.onSuccess(url, path);
            return;
        }

        String downloadUrl = url;
        // relative paths are resolved against the "moment" storage
        if (!downloadUrl.contains("http")) {
            // A leading slash is stripped before resolving, e.g. "/a/b.mp3" becomes "a/b.mp3".
            if (downloadUrl.startsWith("/")) {
                downloadUrl = downloadUrl.substring(1, downloadUrl.length());
            }
            downloadUrl = FileManager.getDownloadUrl(downloadUrl, "moment");
        }

        UrlDownloadManager.getInstance().download(downloadUrl, path, listener);
    }
}
