/*
 * Dispatches taps on StoryNewFragment's list by adapter view type. Own stories open
 * StoryFinalPagerActivity, and a pending snapshot is either opened there or resent through
 * SnapSender; friend rows open the friends' stories pager and track the last tapped jid in
 * nextUrl; ad cells open their clickUrl in StoryWebViewActivity; jump entries go to
 * StoryShareUtil.openStoryAction; media stories open the pager at their index.
 */
package com.lorvelix.story.ui.frament;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryIndexV3Info;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.group.SnapSender;
import com.lorvelix.story.controller.StoryListMapper;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.story.ui.adapter.StoryListAdapter;
import com.lorvelix.ui.activity.StoryWebViewActivity;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;

class StoryItemClickHandler implements StoryListAdapter.OnItemClickListener {

    final StoryNewFragment fragment;

    StoryItemClickHandler(StoryNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        LogUtils.log(StoryNewFragment.TAG, "onItemClick >>> " + position);
        // View types: 1 = own story or snapshot, 3 = friend row, 10/11 = ad, 7/8 = jump entry, 6/9
        // = a story from getMediaStories.
        switch (fragment.adapter.getItemViewType(position)) {
            case 1:
                // own stories, including snapshots that are not sent yet
                StoryInfo content = (StoryInfo) fragment.adapter.getItem(position).getContent();
                if (content != null && content.isSnapShot && content.snapshot != null) {
                    // A snapshot still sending is opened in the pager at index 0; one not sending
                    // is passed to SnapSender.sendSnapshot with a null second argument.
                    if (content.snapshot.is_sending) {
                        StoryFinalPagerActivity.startStoryAt(fragment.getActivity(), content, 0);
                    } else {
                        SnapSender.getInstance().sendSnapshot(content.snapshot, null);
                    }
                } else {
                    ArrayList<StoryInfo> storyInfos = fragment.adapter.getSelfStoryList();
                    // An empty self list opens nothing; otherwise the content's index in that list
                    // picks the start story, e.g. the second own story starts at 1.
                    if (!storyInfos.isEmpty()) {
                        int targetPosition = storyInfos.indexOf(content);
                        StoryFinalPagerActivity.startListAt(fragment.getActivity(), storyInfos, targetPosition);
                    }
                }
                break;
            case 3:
                StoryUserInfo storyInfo = (StoryUserInfo) fragment.adapter.getItem(position).getContent();
                if (storyInfo != null && storyInfo.userInfo != null && !TextUtils.isEmpty(storyInfo.userInfo.jid)) {
                    fragment.firstLoad = true;
                    // The first friend tap seeds nextUrl with its jid, so loadPending is set only
                    // when the jid differs from the previous tap; e.g. tapping A, then A, then B
                    // sets it only on B.
                    if (TextUtils.isEmpty(fragment.nextUrl)) {
                        fragment.nextUrl = storyInfo.userInfo.jid;
                    }
                    if (!storyInfo.userInfo.jid.equals(fragment.nextUrl)) {
                        fragment.loadPending = true;
                    }
                    fragment.nextUrl = storyInfo.userInfo.jid;
                }
                // The pager receives every friend row converted by StoryListMapper.toUserInfos,
                // and index is where the tapped row falls in that list.
                ArrayList<StoryUserInfo> firendEntrys = (ArrayList<StoryUserInfo>) StoryListMapper.toUserInfos(fragment.adapter.getBuddyStories());
                int index = firendEntrys.indexOf(storyInfo);

                StoryFinalPagerActivity.startUserStories(fragment.getActivity(), firendEntrys, index, true);
                break;
            case 10:
            case 11:
                StoryItem item = fragment.adapter.getItem(position);
                // A missing item ends handling; content that is not a StoryADIndex opens nothing.
                if (item == null) {
                    return;
                }
                if (item.getContent() instanceof StoryIndexV3Info.StoryADIndex) {
                    StoryWebViewActivity.open(fragment.getActivity(), ((StoryIndexV3Info.StoryADIndex) item.getContent()).clickUrl);
                }
                break;
            case 7:
            case 8:
                fragment.loadPending = true;
                StoryIndexV3Info.PageAreasEntity.JumpEntity jumpEntity = (StoryIndexV3Info.PageAreasEntity.JumpEntity) fragment.adapter.getItem(position).getContent();
                String channelType = null;
                // channelType stays null when the jump entry has no yamlData.
                if (jumpEntity.yamlData != null) {
                    channelType = jumpEntity.yamlData.goto_channel_type;
                }
                StoryShareUtil.openStoryAction(fragment.getActivity(), jumpEntity.gotoType, jumpEntity.gotoData, channelType, jumpEntity.gotoBauth, fragment.channelIndexUrl);
                break;
            case 6:
            case 9:
                fragment.loadPending = true;
                ArrayList<StoryInfo> mediaStories = (ArrayList<StoryInfo>) fragment.adapter.getMediaStories();
                // The tapped content is located in the media story list with indexOf, and the
                // current page is passed along with it.
                int pos = mediaStories.indexOf( fragment.adapter.getItem(position).getContent());
                StoryFinalPagerActivity.startByPosition(fragment.getActivity(), mediaStories, pos, fragment.page);
                break;
        }
    }
}
