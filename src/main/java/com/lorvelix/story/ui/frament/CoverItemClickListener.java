/*
 * Opens the full-screen story pager when a cover in the friend cover list is tapped. It passes the
 * adapter's whole story list and the tapped position, so paging starts at that story and can move
 * on to its neighbours.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.story.ui.adapter.StoryListAdapter;

import java.util.ArrayList;

// 点击事件
class CoverItemClickListener implements StoryListAdapter.OnItemClickListener {
    private final StoryFriendCoverFragment fragment;

    CoverItemClickListener(StoryFriendCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        ArrayList<StoryInfo> stories = fragment.adapter.getStories();
        StoryFinalPagerActivity.startListAt(fragment.getActivity(), stories, position);
    }
}
