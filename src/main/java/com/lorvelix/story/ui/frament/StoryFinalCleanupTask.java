/*
 * Background job that deletes the current story's local resource file. After the job finishes, it
 * asks the fragment to retry.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.story.controller.StoryShareUtil;

class StoryFinalCleanupTask extends ThreadPoolJob {
    final StoryFinalFragment fragment;

    StoryFinalCleanupTask(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void run() {
        if (fragment.currentStory != null) {
            StoryShareUtil.deleteLocalFile(fragment.currentStory.localResPath);
        }
    }

    @Override
    protected void onPostRun() {
        // Runs after run(), so retry starts only once the delete attempt is done.
        fragment.retry();
    }
}
