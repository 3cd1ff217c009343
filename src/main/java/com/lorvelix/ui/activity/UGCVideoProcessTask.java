/*
 * Pool job that reports 90 percent progress, then starts the activity's export. Its callbacks fill
 * the job's BurnData and report the remaining progress.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.entity.BurnData;

class UGCVideoProcessTask extends ThreadPoolJob {

    final NewUGCEditActivity.BurnDataCallback owner;
    final BurnData burnData;

    UGCVideoProcessTask(NewUGCEditActivity.BurnDataCallback owner, BurnData data) {
        this.owner = owner;
        this.burnData = data;
    }

    @Override
    protected void run() {
        owner.updateProgress(90);
        owner.activity.exportWithCallback(new UGCVideoProcessCallback(this), new UGCVideoProgressCallback(this));
    }
}
