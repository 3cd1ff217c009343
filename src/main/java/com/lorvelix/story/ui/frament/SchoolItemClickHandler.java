/*
 * Dispatches taps on StorySchoolFragment's story list by adapter view type: recommendation entries
 * open their link, jump entries go to StoryShareUtil.openStoryAction with the fragment's
 * channelIndexUrl, and story cells open StoryFinalPagerActivity over the adapter's media stories.
 * Other view types are ignored.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryIndexV3Info;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.story.net.data.CampusHomeResult;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.story.ui.adapter.StoryListAdapter;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;

class SchoolItemClickHandler implements StoryListAdapter.OnItemClickListener {

    final StorySchoolFragment fragment;

    SchoolItemClickHandler(StorySchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        LogUtils.log(StorySchoolFragment.TAG, "onItemClick >>> " + position);
        // View types differ from StoryItemClickHandler: 7 and 12 are recommend links, 8 is a jump
        // entry, and 6/9 are stories from getMediaStories.
        switch (fragment.adapter.getItemViewType(position)) {
            case 7:
            case 12:
                // The cast requires items of types 7 and 12 to carry a StoryRecommendInfo.
                CampusHomeResult.RecommendPart.StoryRecommendInfo info = (CampusHomeResult.RecommendPart.StoryRecommendInfo) fragment.adapter.getItem(position).getContent();
                StoryShareUtil.openUri(fragment.getActivity(),info.link);
                break;
            case 8:
                StoryIndexV3Info.PageAreasEntity.JumpEntity content = (StoryIndexV3Info.PageAreasEntity.JumpEntity) fragment.adapter.getItem(position).getContent();
                // channelType stays null when the jump entry carries no yamlData.
                String channelType = null;
                if (content.yamlData != null) {
                    channelType = content.yamlData.goto_channel_type;
                }
                StoryShareUtil.openStoryAction(fragment.getActivity(), content.gotoType, content.gotoData, channelType, content.gotoBauth, fragment.channelIndexUrl);
                break;

            case 6:
            case 9:
                ArrayList<StoryInfo> stories = (ArrayList<StoryInfo>) fragment.adapter.getMediaStories();
                // The tapped item's content is found in the media story list with indexOf, so the
                // pager opens at that story within the full list; e.g. the third media story gives
                // 2. The fragment's current page is passed along.
                int targetPosition = stories.indexOf(fragment.adapter.getItem(position).getContent());
                StoryFinalPagerActivity.startByPosition(fragment.getActivity(), stories, targetPosition, fragment.page);
                break;
        }
    }
}
