/*
 * Prepares a story share. run builds the share file for the operation from the snapshot's
 * storyInfo and keeps the result in activity.musicId. onPostRun closes the progress dialog and
 * shares only when that result is non-empty.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.ui.view.StoryShareLayout;

class NewUGCEditStoryTask extends ThreadPoolJob {

    final NewUGCEditActivity activity;
    final StoryShareLayout.Operation operation;
    final Snapshot snapshot;

    NewUGCEditStoryTask(NewUGCEditActivity activity, StoryShareLayout.Operation operation, Snapshot snapshot) {
        this.activity = activity;
        this.operation = operation;
        this.snapshot = snapshot;
    }

    @Override
    protected void run() {
        activity.musicId = StoryShareUtil.buildShareFile(operation, snapshot.storyInfo);
    }

    @Override
    protected void onPostRun() {
        // The progress dialog closes even when building gives an empty result.
        activity.dismissProgressDialog();
        if (!TextUtils.isEmpty(activity.musicId)) {
            activity.shareStory(operation, activity.musicId, snapshot);
        }
    }
}
