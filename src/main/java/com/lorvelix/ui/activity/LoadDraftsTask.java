/*
 * Reads all drafts from the database on a pool thread, replaces the activity's list, and posts an
 * adapter refresh through the grid view.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.dao.UGCDraftDAO;

class LoadDraftsTask extends ThreadPoolJob {

    final UGCDraftActivity activity;

    LoadDraftsTask(UGCDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void run() {
        activity.drafts = UGCDraftDAO.getDrafts();
        // post runs the refresh on the view's UI thread.
        activity.gridView.post(new NotifyAdapterRunnable(this));
    }

}
