package com.lorvelix.b.download;

import android.os.SystemClock;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.RequestCallback;
import com.lorvelix.transfer.TaskStatus;
import com.lorvelix.utils.LogUtils;

/**
 * Holds at most one download in task. Each start call replaces it, and getCurrentTask always
 * acts on the latest one; a retry acts on the model that failed.
 */
public class FileIdDownloadManager {

    private static final String TAG = FileIdDownloadManager.class.getSimpleName();

    private static volatile FileIdDownloadManager instance;

    private DownloadModel task = null;

    private FileIdDownloadManager() {
    }


    /**
     * 单例
     */
    public static FileIdDownloadManager getInstance() {
        // The check outside the lock skips locking once the instance exists. The second check
        // inside the lock stops two threads from each creating an instance.
        if (instance != null) {
            return instance;
        } else {
            synchronized (FileIdDownloadManager.class) {
                if (instance == null) {
                    instance = new FileIdDownloadManager();
                }
                return instance;
            }
        }
    }


    /**
     * Downloads at once, with fileId used as the location, so the location lookup in fetchLocation
     * is skipped. The model's task stays null here.
     */
    public void startDownloadWithPath(boolean chkSum, String savePath, String remoteName, String fileId, RequestCallback callback, ProgressListener listener) {
        task = new DownloadModel();
        task.needsLocation = true;
        task.path = savePath;
        task.name = remoteName;
        task.verified = chkSum;
        task.setCallbacks(callback, listener);
        task.onLocationReady(fileId);
    }

    /**
     * 异步下载文件
     *
     * @param remoteName  文件名
     * @param fileId      文件标识
     * @param fileType    文件类型
     * @param isLocalPath 失败时是否重试
     * @param autoStart   是否自动开始
     * @param callback    下载回调
     * @param listener    进度回调
     */
    public void startDownloadTask(String remoteName, String fileId, String fileType, boolean isLocalPath, boolean autoStart, RequestCallback callback, ProgressListener listener) {
        // The isLocalPath flag is stored as isRunning. onDownloadResult reads it to choose between
        // retrying and reporting an error.
        task = new DownloadModel();
        DownloadTask asyncTask = new DownloadTask();
        asyncTask.remoteName = remoteName;
        asyncTask.status = TaskStatus.PENDING;
        asyncTask.fileType = fileType;
        asyncTask.autoStart = autoStart;
        asyncTask.fileId = fileId;
        task.task = asyncTask;
        task.isRunning = isLocalPath;
        task.setCallbacks(callback, listener);
        prepareDownload();
    }

    public void prepareDownload() {
        if (task != null) {
            LogUtils.log("rest", "onDownloadPre");
            runDownload();
        }
    }

    /**
     * onFinish fetches the download location. It acts on the manager's current task, not on any
     * model passed in.
     */
    public void runDownload() {
        if (task != null) {
            task.onFinish();
        }
    }

    /**
     * Called when the location lookup fails. If isRunning is true it retries; otherwise the
     * callback gets onRequestError(null).
     */
    public void onDownloadResult(DownloadModel model) {
        if (model.isRunning) {
            retryDownload(model);
        } else {
            RequestCallback requestCallback = model.getCallbacks();
            if (requestCallback != null) {
                requestCallback.onRequestError(null);
            }
        }
    }

    public DownloadModel getCurrentTask() {
        if (task != null) {
            return task;
        } else {
            return null;
        }
    }

    /**
     * 下载失败后重试,最多3次
     */
    public void retryDownload(DownloadModel model) {
        if (model.isRunning) {
            // The old count is compared before the increment, so counts 0, 1 and 2 retry. The
            // fourth failure reports the error.
            if (model.retryCount++ < 3) {
                // This blocks the thread that delivered the failure for 2 seconds before each
                // retry.
                SystemClock.sleep(2000);
                if (model != null) {
                    LogUtils.log(TAG, "download retry-->" + model.retryCount);
                    model.onFinish();
                }
            } else {
                // The count is reset and isRunning cleared, so a later failure on this model
                // reports at once.
                model.retryCount = 0;
                model.isRunning = false;
                LogUtils.log(TAG, "download complete and failed");
                RequestCallback requestCallback = model.getCallbacks();
                if (requestCallback != null) {
                    requestCallback.onRequestError(null);
                }
            }

        }
    }
}
