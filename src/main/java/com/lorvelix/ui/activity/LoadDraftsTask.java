package com.lorvelix.ui.activity;

import com.lorvelix.concurrent.Job2;
import com.lorvelix.db.dao.UGCDraftDAO;

class LoadDraftsTask extends Job2 {

    final UGCDraftActivity activity;

    LoadDraftsTask(UGCDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void run() {
        activity.drafts = UGCDraftDAO.getDrafts();
        // Posting through gridView makes notifyDataSetChanged run on the UI thread.
        activity.gridView.post(new NotifyAdapterRunnable(this));
    }

}
