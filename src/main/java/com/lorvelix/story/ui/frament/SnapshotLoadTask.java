/*
 * Turns each snapshot returned by SnapshotDAO.getUnSuccessOrSendingSnapshotStory into a StoryInfo
 * with isSnapShot set and stores them in the fragment's storyInfos. onPostRun then passes that
 * list to onStoryListReady, refreshes the adapter and clears snapDbLoaded.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.db.dao.SnapshotDAO;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

class SnapshotLoadTask extends ThreadPoolJob {
    final StoryFriendFragment fragment;

    SnapshotLoadTask(StoryFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void run() {
        LogUtils.log("DEBUG", " init loadMySnapDB >>> " + fragment.snapDbLoaded);
        List<Snapshot> snapshots = SnapshotDAO.getUnSuccessOrSendingSnapshotStory();
        LogUtils.log("DEBUG", "snapshots.size:" + snapshots.size());
        // storyInfos is replaced, not appended to, so each run leaves only the snapshots it just
        // read.
        fragment.storyInfos.clear();
        List<StoryInfo> mSnapList = new ArrayList<>();
        if (snapshots != null) {
            for (Snapshot snapshot : snapshots) {
                StoryInfo storyInfo = new StoryInfo();
                storyInfo.isSnapShot = true;
                storyInfo.snapshot = snapshot;
                mSnapList.add(storyInfo);
            }
        }
        fragment.storyInfos.addAll(mSnapList);
        LogUtils.log("DEBUG", "mSnapList.size:" + fragment.storyInfos.size());
    }

    @Override
    protected void onPostRun() {
        // Skipped when the fragment is detached or has no adapter, which leaves snapDbLoaded
        // unchanged.
        if (fragment.isAdded() && fragment.storyAdapter != null) {
            fragment.onStoryListReady(true, fragment.storyInfos);
            fragment.storyAdapter.refresh();
            fragment.snapDbLoaded = false;
        }
    }
}
