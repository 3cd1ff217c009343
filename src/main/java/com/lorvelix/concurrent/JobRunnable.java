/*
 * Wraps a job so that, once its work returns, it is marked finished, sent as message 1 to the
 * job's shared handler, and removed from its pool's bookkeeping.
 */
package com.lorvelix.concurrent;

import android.os.Handler;

class JobRunnable implements Runnable{
    final ThreadPoolJob job;
    JobRunnable(ThreadPoolJob job){ this.job = job; }

    public void run() {
        job.run();
        job.mFinished = true;
        Handler handler = ThreadPoolJob.mHandler;
        handler.sendMessage(handler.obtainMessage(1, job));
        if (job.mThreadPool != null) {
            job.mThreadPool.cancel(job);
        }
    }
}
