/*
 * Watches the caching progress of a story video and logs it. Once isRenameComplete is true, it
 * posts a RenameCompleteRunnable to the main thread, which reports the cached file to the fragment
 * together with the story this callback was built for.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.ui.tools.ThreadUtils;

import java.io.File;

class FinalCacheCallback implements com.c.a.b_2 {
    final StoryFinalFragment fragment;
    final StoryInfo storyInfo;

    FinalCacheCallback(StoryFinalFragment fragment, StoryInfo storyInfo) {
        this.fragment = fragment;
        this.storyInfo = storyInfo;
    }

    @Override
    public void a(File cacheFile, String url, int percentsAvailable, boolean isRenameComplete) {
        // Logs only at multiples of five percent or on completion; e.g. 35 logs, 37 does not.
        if (isRenameComplete || percentsAvailable % 5 == 0) {
            LogUtils.error("Play", "onCacheAvailable >>> " + percentsAvailable + " isRenameComplete >>> " + isRenameComplete
                    + " cacheFile path >>> " + (cacheFile != null ? cacheFile.getPath() : "Null-File"));
        }
        if (isRenameComplete) {
            ThreadUtils.postOnMain(new RenameCompleteRunnable(this, cacheFile));
        }
    }
}
