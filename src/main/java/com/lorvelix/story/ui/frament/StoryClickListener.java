/*
 * Routes single clicks on the story screen by view id. Like, comment, forward and chat call
 * straight into the fragment. The camera and music counters open the puzzle editor or a web page.
 * SingleClickListener delivers these clicks through onSingleClick. Ids not listed fall through to
 * default and do nothing.
 */
package com.lorvelix.story.ui.frament;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.SimpleStoryInfo;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.listener.SingleClickListener;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.ui.activity.StoryWebViewActivity;

class StoryClickListener extends SingleClickListener {
    final StoryFinalFragment fragment;

    StoryClickListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_like:
                fragment.doPrise(false);
                break;
            case R.id.iv_comment:
                fragment.showCommentFragment();
                break;
            case R.id.btn_forward:
                fragment.showShareDialog();
                break;
            case R.id.tv_story_chat:
                fragment.shareStory();
                break;
            case R.id.tv_count_camera:
                // With no current story, the camera counter does nothing.
                if (fragment.currentStory != null) {
                    // If the story detail reports at least one splice and has a splice URL, that
                    // URL opens in StoryWebViewActivity. With zero splices, no detail, or an empty
                    // URL, the puzzle editor opens for the current story instead.
                    if (fragment.storyDetail != null && fragment.storyDetail.info != null && fragment.storyDetail.info.getSpliceNum() > 0) {
                        if (TextUtils.isEmpty(fragment.storyDetail.info.getSpliceUrl())) {
                            StoryShareUtil.getInstance().openPuzzleEditorThrottled(fragment.getActivity(), SimpleStoryInfo.valueOfStoryInfo(fragment.currentStory));
                        } else {
                            StoryWebViewActivity.open(fragment.getActivity(), fragment.storyDetail.info.getSpliceUrl());
                        }
                    } else {
                        StoryShareUtil.getInstance().openPuzzleEditorThrottled(fragment.getActivity(), SimpleStoryInfo.valueOfStoryInfo(fragment.currentStory));
                    }
                }
                break;
            case R.id.tv_count_bgm:
                // The music counter reads its target from its view tag, which must be a
                // StoryChannel or null. When the tag is null, no page opens.
                StoryChannel channelInfo = (StoryChannel) v.getTag();
                if (channelInfo != null) {
                    StoryWebViewActivity.open(fragment.getActivity(), channelInfo.url);
                }
                break;
            default:
                break;
        }
    }
}
