/*
 * Routes clicks from a story cover list to actions on the owning StoryFriendCoverAdapter, choosing
 * each action by the clicked view's id. Image and video clicks pass the bound row position to the
 * adapter's item listener. The avatar opens either a configured jump target or the poster's
 * profile. The two close controls clear the adapter's swiped row. Positions are read from view
 * tags, so the binding code must tag each clickable view with an Integer position before clicks
 * can arrive.
 */
package com.lorvelix.story.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.listener.SingleClickListener;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.ui.tools.ViewUtils;

class StoryClickListener extends SingleClickListener {
    /**
     * Read for its item listener, its stories, its context and its swiped row marker, which this
     * listener resets.
     */
    final StoryFriendCoverAdapter owner;

    StoryClickListener(StoryFriendCoverAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {

            case R.id.iv_left:
            case R.id.iv_right_top:
            case R.id.iv_right_bottom:
            case R.id.story_channel_image:
            case R.id.view_play_video: {
                // These views carry the position under the tag_adapter_position key, not as the
                // plain tag that the avatar and icon use; unboxing fails if that tag is missing.
                int position = (Integer) v.getTag(R.id.tag_adapter_position);
                if (owner.itemClickListener != null) {
                    owner.itemClickListener.onItemClick(v, position);
                }
            }
            break;
            case R.id.story_avatar: {
                int position = (Integer) v.getTag();
                StoryInfo story = owner.getStory(position);
                if (story != null) {
                    // A jump target is used only when both the head icon and head_goto_data are
                    // non-empty; head_goto_type is passed in two argument slots.
                    if (!TextUtils.isEmpty(story.getHeadIcon())&&!TextUtils.isEmpty(story.yaml_data.head_goto_data)){
                        StoryShareUtil.openStoryAction(owner.context, story.yaml_data.head_goto_type, story.yaml_data.head_goto_data,
                                story.yaml_data.head_goto_type, story.yaml_data.head_goto_bauth);
                    }else {
                        String url = null;
                        if (story.userInfo!=null){
                            url = story.userInfo.avatar;
                        }
                        // Falls back to the poster's profile, passing a null avatar url when the
                        // story has no userInfo.
                        ProfileActivity.start(owner.context, story.jid, url);
                    }

                }
            }
            break;
            case R.id.layout_control:
                // -1 marks that no row is swiped open; the control view itself is hidden.
                owner.swipedPosition = -1;
                ViewUtils.hide(v);
                break;
            case R.id.image_close:
                owner.swipedPosition = -1;
                // The close button sits inside the swipe panel, so hiding its parent hides the
                // whole panel.
                ViewUtils.hide((View) v.getParent());
                break;
            case R.id.image_icon:
                int position = (Integer) v.getTag();
                if (owner.itemClickListener != null) {
                    owner.itemClickListener.onItemClick(v, position);
                }
                break;
        }
    }
}
