/*
 * Loads story notification messages on a pool thread and turns them into the fragment's story list
 * on the UI thread. run stores unread messages when storyType is 3, and all messages otherwise, in
 * fragment.notifyMsgList. onPostRun keeps the undeleted stories from messages whose sender jid
 * matches the fragment's userInfo, attaches each message's user, msg id and message to its story,
 * and sorts them. It then appends them to loadedStories and hands that list to handleDataList.
 * hasLoaded is set last in every case.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.concurrent.ThreadPoolJob;

import java.util.ArrayList;
import java.util.Collections;

class StoryNotifyLoadTask extends ThreadPoolJob {
    final StoryFinalFragment fragment;

    StoryNotifyLoadTask(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void run() {
        if (fragment.storyType == 3) {
            fragment.notifyMsgList = StoryNotifyManager.getInstance().getUnreadStoryMsgs();
        } else {
            fragment.notifyMsgList = StoryNotifyManager.getInstance().getAllStoryMsgs();
        }
    }

    @Override
    protected void onPostRun() {
        fragment.loadingView.gone(View.GONE);
        if (fragment.notifyMsgList != null) {
            ArrayList<StoryInfo> list = new ArrayList<>();
            for (StoryNotifyMsg msg : fragment.notifyMsgList) {
                // The fragment's userInfo and jid, and each message's userInfo, must be non-null
                // here.
                if (fragment.userInfo.jid.equals(msg.userInfo.jid)) {
                    if (msg.storyInfo != null && !msg.storyInfo.hasDeleted()) {
                        msg.storyInfo.userInfo = msg.userInfo;
                        msg.storyInfo.msg_id = msg.mMsg.msg_id;
                        msg.storyInfo.mMsg = msg;
                        list.add(msg.storyInfo);
                    }
                }
            }
            if (list == null || list.isEmpty()) {
                // with nothing to show, mode 3 switches to mode 4 and loads further
                if (fragment.storyType == 3) {
                    fragment.storyType = 4;
                    fragment.startFurtherLoading();
                } else {
                    fragment.onNoData();
                }
            } else {
                // The batch is sorted before it is appended, so only the new stories are ordered,
                // not earlier entries in loadedStories.
                Collections.sort(list, new StoryShareUtil.StoryInfoComparator(true));
                fragment.loadedStories.addAll(list);
                fragment.handleDataList(fragment.loadedStories);
            }
        } else {
            // A null message list gets the same fallback as an empty result.
            if (fragment.storyType == 3) {
                fragment.storyType = 4;
                fragment.startFurtherLoading();
            } else {
                fragment.onNoData();
            }
        }
        fragment.hasLoaded = true;
    }
}
