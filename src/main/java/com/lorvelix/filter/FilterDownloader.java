/*
 * Downloads zip archives for ZipData items into a zip directory and unzips each into its own
 * folder under an unzip directory. It keeps each item's downloadState matched to what is on disk.
 * startDownload creates an HttpDownloader, marks the item 1 and attaches a ZipDownloadListener,
 * which unzips, updates the state, removes itself from both task lists and then runs the caller's
 * Callable. syncDownloadState compares remote items with the folder names under the unzip
 * directory, marks each item 2 or 0, and can delete folders that no remote item names.
 */
package com.lorvelix.filter;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.network.http.download.HttpDownloader;
import com.lorvelix.network.http.download.HttpDownloader.DownloadCallback;
import com.lorvelix.network.http.data.result.ZipData;
import com.lorvelix.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FilterDownloader<T extends ZipData> {
    /**
     * These directory paths are static, and the static block below creates downloadDir, filterDir
     * and pasterDir when the class loads; mfilterDir is not created there.
     */
    public static String downloadDir = FileUtils.getStorageDir() + "filter-download/";
    /**
     * filterDir is under app-private files storage, and FilterManager scans it for
     * downloaded-filter folders.
     */
    public static String filterDir = QDApplication.getInstance().getFilesDir().getAbsolutePath() + "/filter/";
    public static String mfilterDir = FileUtils.getStorageDir() + "mfilter/";
    public static String pasterDir = FileUtils.getStorageDir() + "paster/";
    private String zipDir;
    private String unzipDir;
    /**
     * Downloaders that have started and not yet finished; ZipDownloadListener.onFinish removes its
     * own entry.
     */
    ArrayList<HttpDownloader> pendingTasks = new ArrayList<HttpDownloader>();

    /**
     * Listeners of running downloads, also removed in onFinish.
     */
    ArrayList<DownloadCallback> tasks = new ArrayList<DownloadCallback>(1);

    static {
        File dir = new File(downloadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(filterDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(pasterDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Creates both directories if they are absent so downloads and unzips have a target. Paths are
     * joined directly to file names, so each directory string should end with a separator.
     */
    public FilterDownloader(String zipDir, String unzipDir) {
        File dir = new File(unzipDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(zipDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        this.zipDir = zipDir;
        this.unzipDir = unzipDir;
    }

    public FilterDownloader() {
        this(downloadDir, filterDir);
    }

    /**
     * The zip is written to zipDir plus getZipName plus ".zip" and unzipped to getUnzipPath. For
     * example, name "a1" with the default directories gives downloadDir + "a1.zip". downloadState
     * becomes 1 before the download starts, and the listener is added to tasks after start. The
     * downloader is returned to the caller.
     */
    public HttpDownloader startDownload(T zipFilter, Callable<Void> callable) {
        String downloadPath = zipDir + zipFilter.getZipName() + ".zip";
        HttpDownloader downloader = new HttpDownloader(zipFilter.res, downloadPath);
        zipFilter.downloadState = 1;
        pendingTasks.add(downloader);
        ZipDownloadListener downloadListener = new ZipDownloadListener(this, downloader, downloadPath, zipFilter, callable);
        downloader.start(downloadListener);
        tasks.add(downloadListener);
        return downloader;
    }

    public String getLocalDir() {
        return unzipDir;
    }

    /**
     * Folder for one item's unzipped contents, for example filterDir + "a1/"; syncDownloadState
     * matches these folder names against getZipName.
     */
    public String getUnzipPath(T filter) {
        return unzipDir + filter.getZipName() + '/';
    }

    /**
     * 同步本地和远程服务filter的状态，远程集合的state设置为本地状态， 删除过期Filter
     *
     * @param remoteTypeFilters 从远程服务获取的集合
     * @param clearExpired      是否清除过期的Filter
     */
    public void syncDownloadState(ArrayList<T> remoteTypeFilters, boolean clearExpired) {
        // list() returns null when the directory is missing or unreadable, and in that case every
        // remote item is set to state 0 in the else branch.
        File dirFile = new File(getLocalDir());
        String[] list = dirFile.list();
        if (list != null) {
            ArrayList<String> localFilters = null;
            if (clearExpired) {
                localFilters = new ArrayList<String>();
            }

            // localList stays complete for lookups, while localFilters shrinks to the names that
            // no remote item claims.
            ArrayList<String> localList = new ArrayList<String>();
            String name;
            for (int i = 0; i < list.length; i++) {
                localList.add(list[i]);
                if (clearExpired) {
                    localFilters.add(list[i]);
                }
            }

            if (remoteTypeFilters != null) {
                for (int i = 0; i < remoteTypeFilters.size(); i++) {
                    T filter = remoteTypeFilters.get(i);
                    name = filter.getZipName();
                    // Example: with local folders {a1, b2} and remote names {a1, c3}, a1 becomes 2
                    // and c3 becomes 0, and with clearExpired set, b2 is deleted.
                    if (localList.contains(name)) {
                        if (clearExpired) {
                            localFilters.remove(name);
                        }
                        filter.downloadState = 2;
                    } else {
                        filter.downloadState = 0;
                    }
                }
            }

            // Deletion runs only after every remote item has been checked, so any folder named by
            // a remote item is kept.
            if (clearExpired) {
                for (int i = 0; i < localFilters.size(); i++) {
                    File nulldir = new File(dirFile.getAbsolutePath() + "/" + localFilters.get(i));
                    if (nulldir.exists()) {
                        FileUtils.deleteFile(nulldir);
                    }
                }
            }
        } else {
            if (remoteTypeFilters != null) {
                for (int i = 0; i < remoteTypeFilters.size(); i++) {
                    T filter = remoteTypeFilters.get(i);
                    filter.downloadState = 0;
                }
            }
        }
    }
}
