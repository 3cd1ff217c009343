package com.lorvelix.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Gets a job's timeout message once its maximum time has passed, and tells the job through
 * onTimeOut when it has not finished by then.
 */
class ThreadPoolHandler extends Handler {

    ThreadPoolHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj instanceof ThreadPoolJob) {
            ThreadPoolJob job = (ThreadPoolJob) msg.obj;
            if (!job.isFinish()) {
                job.onTimeOut();
            }
        }
    }
}
