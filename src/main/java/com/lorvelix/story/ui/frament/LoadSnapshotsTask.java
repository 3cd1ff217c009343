/*
 * Reads the user's snapshots that are still sending or not sent successfully from the database on
 * a pool thread, wraps each in a StoryInfo flagged isSnapShot, and stores them in the fragment's
 * storyInfos list. onPostRun hands that list to the fragment through refreshSnap and rebuilds the
 * adapter items.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.db.dao.SnapshotDAO;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

class LoadSnapshotsTask extends ThreadPoolJob {

    final StoryNewFragment fragment;

    LoadSnapshotsTask(StoryNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void run() {
        LogUtils.log("DEBUG", " init loadMySnapDB >>> " + fragment.mySnapLoaded);
        List<Snapshot> snapshotList = SnapshotDAO.getUnSuccessOrSendingSnapshotStory();
        LogUtils.log("DEBUG", "snapshots.size:" + (snapshotList == null ? 0 : snapshotList.size()));
        // Cleared before conversion, so a null query result leaves storyInfos empty rather than
        // holding the previous snapshots.
        fragment.storyInfos.clear();
        ArrayList<StoryInfo> tmp = new ArrayList<>();
        if (snapshotList != null) {
            for (Snapshot snapshot : snapshotList) {
                StoryInfo storyInfo = new StoryInfo();
                storyInfo.isSnapShot = true;
                storyInfo.snapshot = snapshot;
                tmp.add(storyInfo);
            }
        }
        fragment.storyInfos.addAll(tmp);
        LogUtils.log("DEBUG", "mSnapList.size:" + fragment.storyInfos.size());
    }

    @Override
    protected void onPostRun() {
        if (fragment.isAdded() && fragment.adapter != null) {
            fragment.refreshSnap(true, fragment.storyInfos);
            fragment.adapter.rebuildItems();
            // mySnapLoaded is reset only when the fragment is still attached and has an adapter.
            fragment.mySnapLoaded = false;
        }
    }
}
