/*
 * Opens the full-screen story pager at the tapped entry. It passes the adapter's whole story list
 * and the tapped index, so the pager starts at that story and can move through its neighbours.
 */
package com.lorvelix.story.ui.activity;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.ui.adapter.StoryListAdapter;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;

class StoryCollectItemClickListener implements StoryListAdapter.OnItemClickListener {

    final StoryCollectActivity activity;

    StoryCollectItemClickListener(StoryCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int postion) {
        LogUtils.log(activity.TAG, "onItemClick >>> " + postion);
        ArrayList<StoryInfo> uinfos = activity.collectAdapter.getStories();
        StoryFinalPagerActivity.startListAt(activity, uinfos, postion);
    }
}
