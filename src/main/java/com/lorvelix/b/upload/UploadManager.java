/*
 * Singleton that runs queued uploads one at a time from the head of a LinkedList and can also
 * start one-off uploads that bypass the queue. Queued tasks come from asyncUpload, which first
 * stores a session row, or from UploadQueueRestorer, which rebuilds tasks from stored rows. Each
 * entry point records wasEmpty before adding, so tryStartUpload starts the head only when the
 * queue was idle. The running head stays queued; onUploadComplete removes it on success,
 * retryUpload removes it once retries run out, and either one then starts the next head.
 */
package com.lorvelix.b.upload;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.db.bean.UploadSession;
import com.lorvelix.db.dao.UGCJobDAO;
import com.lorvelix.db.dao.UploadSessionDAO;
import com.lorvelix.transfer.TaskStatus;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * UGC上传管理类
 */
public class UploadManager {


    private static final String TAG = UploadManager.class.getSimpleName();

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance
     * (double-checked locking).
     */
    private static volatile UploadManager instance;
    /**
     * The head is the task being uploaded; it is peeked, not polled, while it runs. Package access
     * lets UploadQueueRestorer test for emptiness.
     */
    LinkedList<UploadTask> uploadQueue = new LinkedList<UploadTask>();
    /**
     * Snapshot of emptiness taken just before the latest additions. Example: one task is running
     * and asyncUpload adds another, so wasEmpty is false and the new task just waits behind it.
     */
    private boolean wasEmpty = false;

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
                return instance;
            }
        }

    }

    /**
     * 上传UGC
     *
     * @param filename        文件名
     * @param sourcePath      源文件的路径如：message.wav的位置
     * @param contentType     文件类型
     * @param metaValue
     * @param resultCallback
     */
    public void upload(String filename, String sourcePath, String fileType, String contentType, String[] jids, String[] gids, final
    String metaValue, ResponseCallback callback, ProgressListener resultCallback) {
        // Always verifies; metaValue is passed on as the upload path.
        uploadWithCheck(filename, sourcePath, fileType, contentType, jids, gids, metaValue, callback, resultCallback, true);
    }

    /**
     * 上传UGC
     *
     * @param filename        文件名
     * @param sourcePath      源文件的路径如：message.wav的位置
     * @param contentType     文件类型
     * @param uploadPath
     * @param resultCallback
     */
    public void uploadWithCheck(String filename, String sourcePath, String fileType, String contentType, String[] jids, String[] gids, final
    String uploadPath, ResponseCallback callback, ProgressListener resultCallback, boolean verify) {
        // This task is never stored or queued; it is started directly through onFinish and reports
        // through the given callbacks.
        UploadTask task = new UploadTask();
        UploadModel model = new UploadModel();
        model.fileId = filename;
        model.sourcePath = sourcePath;
        model.fileType = fileType;
        model.contentType = contentType;
        model.jids = jids;
        model.gids = gids;
        if (verify) {
            model.checksum = model.computeMd5(model.sourcePath);
            // An empty or null checksum means the file could not be hashed: the stored job for
            // this source path is deleted and onError(null) is reported without uploading.
            if (TextUtils.isEmpty(model.checksum)) {
                UGCJobDAO.delJob(sourcePath);
                callback.onError(null);
                return;
            }
        }
        task.model = model;
        task.uploadPath = uploadPath;
        task.verifyChecksum = verify;
        // Set after the model and flags and before onFinish, which reads all of them.
        task.setCallbacks(callback, resultCallback);
        task.onFinish();
    }

    /**
     * 放入上传队列异步上传
     *
     * @param filename    文件名
     * @param sourcePath  源文件所放位置如:message.wav
     * @param fileType    文件类型
     * @param contentType 内容类型
     */
    public synchronized void asyncUpload(String filename, String sourcePath, String fileType, String contentType, String[] jids, String[]
            gids) {
        // Queued uploads get no callbacks; their outcome shows only in the session table and
        // queue.
        LogUtils.log(TAG, "asyncUpload");
        UploadModel model = new UploadModel();
        model.fileId = filename;
        LogUtils.log(TAG, "uploadModel.fileName:" + model.fileId);
        model.sourcePath = sourcePath;
        model.fileType = fileType;
        model.contentType = contentType;
        model.jids = jids;
        model.gids = gids;
        addUploadModel(model, null, null);
    }

    /**
     * 初始化上传队列
     */
    synchronized void restoreTasks(List<UploadModel> queryUploadModels, boolean isFormQueue) {
        // Restored rows keep their stored row id and are not inserted again.
        wasEmpty = uploadQueue.isEmpty();
        Iterator<UploadModel> iterator = queryUploadModels.iterator();
        while (iterator.hasNext()) {
            UploadModel tmp = iterator.next();
            queueUploadTask(tmp, isFormQueue);
        }
        tryStartUpload();
    }

    /**
     * 入库
     *
     * @param model
     */
    private synchronized void addUploadModel(UploadModel model, ResponseCallback callback, final ProgressListener resultCallback) {
        LogUtils.log(TAG, "addUploadModel");
        // Taken before the insert, so a task added to an empty queue starts at once.
        wasEmpty = uploadQueue.isEmpty();
        initUploadTask(model, callback, resultCallback);
        tryStartUpload();
    }

    private synchronized boolean initUploadTask(UploadModel uploadModel, ResponseCallback callback, final ProgressListener resultCallback) {
        LogUtils.log(TAG, "initUploadTask");
        UploadTask uploadTask = new UploadTask();
        // The checksum is stored even when null. The task is queued only if the insert returns a
        // positive id; otherwise it is dropped, and addUploadModel ignores the false result.
        uploadModel.status = TaskStatus.PENDING;
        uploadModel.checksum = uploadModel.computeMd5(uploadModel.sourcePath);
        uploadTask.model = uploadModel;
        LogUtils.log(TAG, "uploadTask.uploadModel:" + uploadTask.model.toString());
        long id = UploadSessionDAO.insert(uploadTask);
        if (id > 0) {
            LogUtils.log(TAG, "insertedId:" + id);
            uploadTask.taskId = id;
            addUploadTaskToQueue(uploadTask);
            return true;
        } else {
            return false;
        }
    }

    private synchronized void queueUploadTask(UploadModel uploadModel, boolean isFormQueue) {
        UploadTask uploadTask = new UploadTask();
        // Reusing the row id lets deleteRecordById and updateTaskStatusById later address the same
        // row.
        uploadTask.taskId = uploadModel.rowId;
        uploadTask.model = uploadModel;
        LogUtils.log(TAG, "uploadTask.uploadModel:" + uploadTask.model.toString());
        addUploadTaskToQueue(uploadTask);
    }

    private synchronized void addUploadTaskToQueue(UploadTask uploadTask) {
        LogUtils.log(TAG, "addUploadTaskToQueue");
        // Appending keeps FIFO order behind the running head.
        uploadQueue.addLast(uploadTask);
    }

    /**
     * 尝试开始上传
     */
    public synchronized void tryStartUpload() {
        // Both conditions are needed: a queue that was already busy already has a head running.
        if (wasEmpty && !uploadQueue.isEmpty()) {
            LogUtils.log(TAG, "onUploadPre!");
            startUploadHead();
        } else {
            LogUtils.log(TAG, "upload queue is empty!");
        }
    }

    /**
     * 开始上传
     */
    public synchronized void startUploadHead() {
        LogUtils.error(TAG, "onUploadStart:" + uploadQueue.size());
        // A task that is done or has no source path is not started here and is not removed either.
        UploadTask task = uploadQueue.peek();
        if (task != null && !task.isDone && !TextUtils.isEmpty(task.model.sourcePath)) {
            LogUtils.log(TAG, "task is not null!");
            task.onStart();
        } else {
            LogUtils.log(TAG, "upload file source path is null!");
        }
    }

    public synchronized void onUploadComplete() {
        // The completed task is assumed to be the head; it is removed and its row deleted. Then
        // every row the DAO reports as failed is queued again with its status set back to pending,
        // so failed uploads get another pass after each success.
        UploadTask result = uploadQueue.pollFirst();
        LogUtils.log(TAG, "upload complete header task id:" + result.taskId);
        UploadSessionDAO.deleteRecordById(result.taskId);
        List<UploadSession> queryTaskModels = UploadSessionDAO.queryAllErrorTask();
        List<UploadModel> queryUploadModels = new ArrayList<UploadModel>();
        for (UploadSession model : queryTaskModels) {
            UploadModel tmp = new UploadModel();
            tmp.fillFromSession(model);
            queryUploadModels.add(tmp);
        }
        Iterator<UploadModel> iterator = queryUploadModels.iterator();
        while (iterator.hasNext()) {
            UploadModel tmp = iterator.next();
            queueUploadTask(tmp, true);
            UploadSessionDAO.updateTaskStatusById(TaskStatus.PENDING, tmp.rowId);
        }
        if (!uploadQueue.isEmpty()) {
            // The next head is started directly; wasEmpty may be stale here.
            uploadNext();
        }
    }

    private synchronized void uploadNext() {
        startUploadHead();
    }

    public void handleUploadFailure(UploadTask uploadTask) {
        retryUpload(uploadTask);
    }

    private void retryUpload(UploadTask uploadTask) {
        // Post-increment: with retryCount at 0, 1 and 2 the head is restarted after a 2-second
        // sleep on the calling thread, and the fourth failure sees 3 and gives up. A restart
        // begins again from the location request.
        if (uploadTask.retryCount++ < 3) {
            SystemClock.sleep(2000);
            if (!uploadQueue.isEmpty()) {
                LogUtils.log(TAG, "upload retry-->" + uploadTask.retryCount);
                startUploadHead();
            }
        } else {
            LogUtils.log(TAG, "upload complete and failed");
            uploadTask.retryCount = 0;
            if (!uploadQueue.isEmpty()) {
                // The head is dropped, not necessarily uploadTask; the log compares their ids. Its
                // row is kept and marked FAILED, so onUploadComplete can queue it again later.
                UploadTask head = uploadQueue.pollFirst();
                LogUtils.log(TAG, "uploadRetry task equals:" + ((uploadTask.taskId == head.taskId) ? true : false));
                UploadSessionDAO.updateTaskStatusById(TaskStatus.FAILED, head.taskId);
            }
            LogUtils.log(TAG, "upload complete and failed queue size:" + uploadQueue.size());
            if (!uploadQueue.isEmpty()) {
                uploadNext();
            }
        }
    }

    /**
     * 重启上传
     */
    public void restartUploadTask() {
        LogUtils.log(TAG, "restartUploadTask");
        if (uploadQueue.isEmpty()) {
            // The restorer checks emptiness again on its own, since tasks may be added before it
            // runs.
            new UploadQueueRestorer(this).start();
        }
    }
}
