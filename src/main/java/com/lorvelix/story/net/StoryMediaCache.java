package com.lorvelix.story.net;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.callback.ProgressListener;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.download.HttpDownloader;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.HashUtils;
import com.lorvelix.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;

public class StoryMediaCache extends BaseRequest {

    private String cacheDir;

    public interface PathReadyListener {
        void onPathReady(String path);
    }

    /**
     * Package-private so that DownloadListener can remove itself. Each started listener stays
     * referenced here until its onFinish runs.
     */
    ArrayList<HttpDownloader.DownloadCallback> pendingTasks = new ArrayList<>(1);

    public StoryMediaCache() {
        cacheDir = FileUtils.getStoryCacheDir();
    }

    public void download(String picPath, String pictureUrl, final ProgressListener listener, final NetCallback<String, String> callback, final PathReadyListener pathListener){
        File mediaFile = new File(picPath);
        // An existing file is reported right away. No listener is stored, and neither the progress
        // listener nor the path listener is used.
        if(mediaFile.exists()) {

            LogUtils.log(TAG, "file:exists:path0 - " + picPath);

            if(callback != null) {
                callback.onSuccess("file://" + picPath);
            }
        } else {
            // The third argument works out to 52,428,800 (50 × 1024 × 1024).
            HttpDownloader task = new HttpDownloader(pictureUrl, picPath, 50 * 1024 * 1024);
            HttpDownloader.DownloadCallback cb = new DownloadListener(this, task, callback, pathListener);
            // The listener is added before start, so the removal in onFinish finds it even if the
            // task finishes before start returns.
            pendingTasks.add(cb);
            task.start(cb);
        }
    }

    public String getCachePath(String pictureUrl) {
        String md5Str;
        try {
            // Gives the same result as LegacyStoryApi.getCacheFilePath for the same string, since
            // both append the MD5 to FileUtils.getStoryCacheDir(); this one reads the directory
            // only once, at construction. Returns null if hashing throws.
            md5Str = HashUtils.md5(pictureUrl);
            LogUtils.log(TAG, "md5Str:" + md5Str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return cacheDir + md5Str;
    }

}
