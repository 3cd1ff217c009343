package com.lorvelix.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a finished job's onPostRun on the looper it is bound to (the main one).
 */
class JobHandler extends Handler {

    JobHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj instanceof ThreadPoolJob) {
            ((ThreadPoolJob) msg.obj).onPostRun();
        }
    }
}
