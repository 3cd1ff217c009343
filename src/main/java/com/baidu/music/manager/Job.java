package com.baidu.music.manager;

import com.lorvelix.concurrent.ThreadPoolJob;

/**
 * A job of the SDK's pools (DataRequestThreadPool, DatabaseThreadPool, MinPriorityThreadPool, JobManager) and of
 * the app. Its work is run(), or execute() for the jobs that only give that.
 */
public abstract class Job extends ThreadPoolJob {

    @Override
    protected void run() {
        execute();
    }

    protected void execute() {
    }
}
