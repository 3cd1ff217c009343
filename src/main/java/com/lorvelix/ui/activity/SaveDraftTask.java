package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.concurrent.ThreadPoolJob;

/**
 * Job that exports the current edit. DraftMediaCallback then stores the draft with this text and,
 * for videos, draws this view over the thumbnail.
 */
class SaveDraftTask extends ThreadPoolJob {

    final String text;
    final View view;
    final BaseEditActivity activity;

    SaveDraftTask(BaseEditActivity activity0, View view0, String text0) {
        super();
        activity = activity0;
        view = view0;
        text = text0;
    }

    @Override
    protected void run() {
        activity.exportWithDefaultCallback(new DraftMediaCallback(this));
    }

}
