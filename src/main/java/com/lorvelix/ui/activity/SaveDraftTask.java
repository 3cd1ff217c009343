/*
 * Background job that starts a draft export. run hands the activity a DraftMediaCallback, which
 * later reads this task's text and overlay view to build the draft.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.concurrent.ThreadPoolJob;

class SaveDraftTask extends ThreadPoolJob {

    final String text;
    final View view;
    final BaseEditActivity activity;

    SaveDraftTask(BaseEditActivity activity, View view, String text) {
        super();
        this.activity = activity;
        this.view = view;
        this.text = text;
    }

    @Override
    protected void run() {
        activity.exportWithDefaultCallback(new DraftMediaCallback(this));
    }

}
