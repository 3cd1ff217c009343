/*
 * Click handler for a populated last-story row: it passes the captured story list to the adapter's
 * removeSnapshots, opens the sorted story pager with the result if it is non-empty, and otherwise
 * toggles the row's expansion.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.app.Activity;
import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.story.ui.adapter.StoryAdapter;

import java.util.ArrayList;

class StoryListClickListener implements View.OnClickListener {

    final LastStoryViewHolder holder;
    final ArrayList list;

    StoryListClickListener(LastStoryViewHolder holder, ArrayList list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        ArrayList<StoryInfo> newInfoList = ((StoryAdapter) holder.adapter).removeSnapshots
                (list);
        // The captured list is emptied here, so another click before the row is rebound passes an
        // empty list.
        list.clear();
        if (!newInfoList.isEmpty()) {
            StoryFinalPagerActivity.startSorted((Activity) holder.context, newInfoList);
        } else {
            holder.toggleExpand();
        }
    }
}
