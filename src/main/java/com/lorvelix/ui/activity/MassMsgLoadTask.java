/*
 * Background job that asks OneMsgManager for the mass messages at page. Its MassMsgLoadCallback
 * reads page and activity back from this task.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.group.OneMsgManager;
import com.lorvelix.concurrent.ThreadPoolJob;

class MassMsgLoadTask extends ThreadPoolJob {

    final MassMsgActivity activity;
    final int page;

    MassMsgLoadTask(MassMsgActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    protected void run() {
        OneMsgManager.getInstance().loadMassInfo(page, new MassMsgLoadCallback(this));
    }
}
