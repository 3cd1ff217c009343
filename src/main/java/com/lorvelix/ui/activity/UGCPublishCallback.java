/*
 * Publishes the saved story file. It splits the picked channels into channel ids and circle
 * titles, adds the default channels and the filter id, picks the music extra and shows progress.
 * It then hands everything to SnapSender with a result callback and removes any draft.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.db.dao.UGCDraftDAO;
import com.lorvelix.filter.FilterUseTracker;
import com.lorvelix.group.SnapSender;
import com.lorvelix.ui.view.StoryShareLayout;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

class UGCPublishCallback extends BaseEditActivity.UiThreadCallback {
    final NewUGCEditActivity.PanelListener owner;
    final List channels;
    final String caption;
    final StoryShareLayout.Operation shareOperation;

    UGCPublishCallback(NewUGCEditActivity.PanelListener owner, List channels, String caption, StoryShareLayout.Operation shareOperation) {
        owner.activity.super();
        this.owner = owner;
        this.channels = channels;
        this.caption = caption;
        this.shareOperation = shareOperation;
    }

    @Override
    public void onComplete(String saveFilePath, String thumbnalPath) {
        // Both the file path and the thumbnail path are required. If either is empty, nothing is
        // published and no dialog is shown.
        if (TextUtils.isEmpty(saveFilePath) || TextUtils.isEmpty(thumbnalPath)) {
            return;
        }
        ArrayList<String> senderInfos = new ArrayList<String>();
        ArrayList<String> circleIds = new ArrayList<String>(1);
        String[] defaultChannel = owner.activity.getIntent().getStringArrayExtra("default_channel");
        if (channels != null && channels.size() > 0) {
            for (int i = 0; i < channels.size(); i++) {
                // A channel with a non-empty channelId goes to senderInfos, and one without goes
                // to circleIds by its title.
                if (!TextUtils.isEmpty(((StoryChannel) channels.get(i)).channelId)) {
                    senderInfos.add(((StoryChannel) channels.get(i)).channelId);
                } else {
                    circleIds.add(((StoryChannel) channels.get(i)).title);
                }
            }
        }

        if (defaultChannel != null) {
            for (int i = 0; i < defaultChannel.length; i++) {
                // Default channels from the intent are appended only when absent. For example,
                // channels [a] plus defaults [a, b] give [a, b].
                if (!senderInfos.contains(defaultChannel[i])) {
                    senderInfos.add(defaultChannel[i]);
                }
            }
        }

        // A positive filterId is also added to senderInfos once, as its decimal string. For
        // example, 42 adds "42" unless it is already there.
        if (owner.activity.filterId > 0 && !senderInfos.contains(owner.activity.filterId + "")) {
            senderInfos.add(owner.activity.filterId + "");
        }

        if (owner.activity.filterId > 0) {
            FilterUseTracker.getInstance().recordUseById(owner.activity.filterId);
        }

        String musicStoryId = null;
        // For dataType 1 a non-empty bgmId is used, otherwise a non-empty musicStoryId, otherwise
        // an empty string. Other types pass null.
        if (owner.activity.dataType == 1) {
            if (!TextUtils.isEmpty(owner.activity.musicStoryId)) {
                musicStoryId = owner.activity.musicStoryId;
            }

            if (!TextUtils.isEmpty(owner.activity.bgmId)) {
                musicStoryId = owner.activity.bgmId;
            } else if (musicStoryId == null) {
                musicStoryId = "";
            }
        }
        LogUtils.log("WTEST", "onConfirmSend musicExtra:" + musicStoryId);

        owner.activity.uploadFilterKey(1);
        // The limit comes from the intent extra "limt_time", defaulting to 0, not from the
        // activity's limitTime field.
        int limitTime = owner.activity.getIntent().getIntExtra("limt_time", 0);

        // The progress dialog is posted to the UI thread before the send starts. The success or
        // failure runnable later dismisses it.
        owner.activity.runOnUiThread(new UGCPublishProgressRunnable(this));
        SnapSender.getInstance().sendNewSnapshot(null, true, circleIds, senderInfos, false,
                limitTime, saveFilePath, thumbnalPath, owner.activity.dataType, false, musicStoryId, owner.activity.puzzleStory,
                owner.activity.filterId, caption, new UGCPublishResultCallback(this));

        // The draft is deleted right after the send call returns, without waiting for the result
        // callback.
        if (owner.activity.draftId > 0) {
            UGCDraftDAO.deleteByRid(owner.activity.draftId);
        }
    }
}
