package com.lorvelix.model;

import android.text.TextUtils;

import com.lorvelix.group.FileManager;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;

/**
 * Single shared downloader for avatar and group videos; downloadingUrls lists the urls currently
 * being fetched.
 */
public class VideoDownloader {

    private static volatile VideoDownloader instance;
    ArrayList<String> downloadingUrls = new ArrayList<>();

    private VideoDownloader() {
    }

    /**
     * Creates the instance lazily; creation is done under the class lock so only one is built.
     */
    public static VideoDownloader getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (VideoDownloader.class) {
                if (instance == null) {
                    instance = new VideoDownloader();
                }
                return instance;

            }
        }
    }

    /**
     * Starts fetching url unless a file of that name is already in the video dir. The success
     * callbacks take url back out of downloadingUrls.
     */
    public void downloadVideo(String url, String fileName, boolean groupvideo) {

        LogUtils.log("rest", "downloadVideo");

        // The file name in the video dir is the url itself.
        if (FileUtils.isFileExist(FileUtils.getVideoDir() + url) == true) {
            LogUtils.log("rest", "downloadVideo exit!");
            return;
        } else {
            if (downloadingUrls != null) {
                for (int i = 0; i < downloadingUrls.size(); i++) {
                    if (downloadingUrls.get(i).equals(url)) {
                        downloadingUrls.remove(i);
                        break;
                    }
                }
            }

            boolean contain = false;
            for (int i = 0; i < downloadingUrls.size(); i++) {
                if (downloadingUrls.get(i).equals(url)) {
                    contain = true;
                    break;
                }
            }
            LogUtils.log("rest", "downloadVideo contain:" + contain);
            // 若未下载
            if (!contain) {
                // An empty url is not tracked but is still passed to the fetch.
                if (!TextUtils.isEmpty(url)) {
                    downloadingUrls.add(url);
                }

                // Non-group videos go through the rest fetch with the avatar download url; group
                // videos use the default file download under fileName.
                if (!groupvideo) {
                    FileManager.getInstance().fetchRestUrl(false, FileUtils.getVideoDir(), url, FileManager.getDownloadUrl(url, "avatar"), new AvatarProgressListener(this), new AvatarDownloadCallback(this, url));
                } else {
                    LogUtils.log("rest", "downloadVideo prepare download video");
                    FileManager.getInstance().downloadDefaultFile(url, fileName, new VideoDownloadCallback(this, url), new VideoProgressListener(this));
                }
            }

        }

    }

}
