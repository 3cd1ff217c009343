/*
 * Background job that refills an empty upload queue from stored session rows. run queries every
 * row, and onPostRun turns each into an UploadModel and passes the list to restoreTasks, which
 * queues them and starts the head.
 */
package com.lorvelix.b.upload;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.bean.UploadSession;
import com.lorvelix.db.dao.UploadSessionDAO;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 队列初始化
 */
class UploadQueueRestorer extends ThreadPoolJob {
    List<UploadSession> sessions = null;
    final UploadManager manager;

    UploadQueueRestorer(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    protected void run() {
        // Emptiness is checked here and again in onPostRun; if tasks were queued in between, the
        // query result is discarded.
        if (manager.uploadQueue.isEmpty()) {
            sessions = UploadSessionDAO.queryAllTask();
        }
    }

    @Override
    protected void onPostRun() {
        if (manager.uploadQueue.isEmpty() && sessions != null && !sessions.isEmpty()) {
            LogUtils.log(UploadManager.class.getSimpleName(), "queryModels size:" + sessions.size());
            if (!sessions.isEmpty()) {
                List<UploadModel> queryUploadModels = new ArrayList<UploadModel>();
                for (int i = 0; i < sessions.size(); i++) {
                    UploadSession session = sessions.get(i);
                    UploadModel tmp = new UploadModel();
                    tmp.fillFromSession(session);
                    queryUploadModels.add(tmp);
                }
                // Each returned row is queued, whatever its stored status.
                manager.restoreTasks(queryUploadModels, true);
            }
        }
    }
}
