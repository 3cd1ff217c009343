/*
 * Opens the sorted story pager with the adapter's non-snapshot stories when there are any, and
 * otherwise toggles the adapter's expanded state. The adapter's context is cast to Activity for
 * the launch, so it must be one.
 */
package com.lorvelix.story.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;

import java.util.ArrayList;

class StoryEntryClickListener implements View.OnClickListener {
    final StoryListAdapter host;

    StoryEntryClickListener(StoryListAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ArrayList<StoryInfo> list = host.getNonSnapshotStories();
        if (!list.isEmpty()) {
            StoryFinalPagerActivity.startSorted((Activity) host.context, list);
        } else {
            host.toggleExpand();
        }
    }
}
