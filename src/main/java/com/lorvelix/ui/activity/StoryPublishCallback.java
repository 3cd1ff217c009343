/*
 * Receives the exported story data and thumbnail and assembles channel ids and titles. It then
 * sends the snapshot, refreshes the room and reward handlers, and closes the editor, deleting the
 * source draft if there was one.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lorvelix.db.dao.UGCDraftDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.group.SnapSender;

import java.util.ArrayList;

class StoryPublishCallback extends BaseEditActivity.UiThreadCallback {

    final StoryEditClickListener listener;

    StoryPublishCallback(StoryEditClickListener listener) {
        // UiThreadCallback is an inner class of BaseEditActivity, so its enclosing instance is
        // supplied through this qualified super call.
        listener.activity.super();
        this.listener = listener;
    }

    @Override
    public void onComplete(String data, String thum) {
        // A missing data path or thumbnail returns without sending and leaves the editor open.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(thum)) {
            return;
        }

        ArrayList<String> channelIds = new ArrayList<String>();
        ArrayList<String> channelTitles = new ArrayList<String>(1);
        String[] defaultChannel = listener.activity.getIntent().getStringArrayExtra("default_channel");
        if (listener.activity.selectedChannels != null && listener.activity.selectedChannels.size() > 0) {
            for (int i = 0; i < listener.activity.selectedChannels.size(); i++) {
                // Selected channels with an id are sent by id; those without one are sent by
                // title.
                if (!TextUtils.isEmpty(listener.activity.selectedChannels.get(i).channelId))
                    channelIds.add(listener.activity.selectedChannels.get(i).channelId);
                else
                    channelTitles.add(listener.activity.selectedChannels.get(i).title);
            }
        }
        if (defaultChannel != null) {
            for (int i = 0; i < defaultChannel.length; i++) {
                // Default channels are added without duplicating ids already present.
                if (!channelIds.contains(defaultChannel[i]))
                    channelIds.add(defaultChannel[i]);
            }
        }
        // A positive filterId is also sent as a channel id, so filterId 7 adds "7" unless it is
        // already listed.
        if (listener.activity.filterId > 0 && !channelIds.contains(listener.activity.filterId + "")) {
            channelIds.add(listener.activity.filterId + "");
        }
        if (listener.activity.filterId > 0)
            com.lorvelix.filter.FilterUseTracker.getInstance().recordUseById(listener.activity.filterId);
        // dataType 1 is tagged with musicStoryId, or with "1" when that is empty; other types send
        // no tag.
        String tag = listener.activity.dataType == 1 ? (!TextUtils.isEmpty(listener.activity.musicStoryId) ? listener.activity.musicStoryId : "1") : null;
        listener.activity.uploadFilterKey(1);
        // The intent key is limt_time, and it defaults to 0 when absent.
        int limit_time = listener.activity.getIntent().getIntExtra("limt_time", 0);

        SnapSender.getInstance().sendNewSnapshot(null, true, channelTitles, channelIds, false, limit_time, data, thum, listener.activity.dataType, false, tag, listener.activity.puzzleStory, 0, null, null);
        HandlerRegistry.getInstance().roomHandler.refresh();
        HandlerRegistry.getInstance().rewardHandler.update(0);
        listener.activity.setResult(Activity.RESULT_OK);
        listener.activity.finish();

        // 删除草稿
        if (listener.activity.draftId > 0)
            UGCDraftDAO.deleteByRid(listener.activity.draftId);
    }

}
