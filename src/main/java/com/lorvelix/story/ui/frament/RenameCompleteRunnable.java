package com.lorvelix.story.ui.frament;

import com.lorvelix.utils.LogUtils;

import java.io.File;

class RenameCompleteRunnable implements Runnable {
    private final FinalCacheCallback cacheCallback;
    private final File cacheFile;

    RenameCompleteRunnable(FinalCacheCallback cacheCallback, File cacheFile) {
        this.cacheCallback = cacheCallback;
        this.cacheFile = cacheFile;
    }

    @Override
    public void run() {
        // cacheFile must be non-null here, since its path is read directly.
        LogUtils.error("Play", "final file path >>> " + cacheFile.getPath());
        cacheCallback.fragment.downloadFinish(cacheCallback.storyInfo, "file://" + cacheFile.getPath(), false);
    }
}
