package com.baidu.music.manager;

import com.lorvelix.concurrent.Job2;

/**
 * A job of the SDK's pools (DataRequestThreadPool, DatabaseThreadPool, MinPriorityThreadPool, JobManager) and of
 * the app. Its work is run(), or execute() for the jobs that only give that.
 */
public abstract class Job extends Job2 {

    @Override
    protected void run() {
        execute();
    }

    protected void execute() {
    }
}
