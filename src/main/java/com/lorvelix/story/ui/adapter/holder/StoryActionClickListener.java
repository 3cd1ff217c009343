/*
 * Handles clicks on a story row's controls, dispatching on the clicked view's id. The thumbnail
 * forwards to the adapter's item listener, the avatar opens a jump target or a profile, and the
 * play button may fetch a filter. The control, close and dislike views clear the holder's
 * selection, and dislike also removes and reports the story. Each branch reads data from tags that
 * StoryViewHolder sets while binding, so the tag types on both sides must match.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.network.http.data.FilterApi;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.net.LegacyStoryApi;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.story.ui.adapter.StoryListAdapter;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtils;

class StoryActionClickListener implements View.OnClickListener {

    final StoryViewHolder holder;

    StoryActionClickListener(StoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.story_channel_image:
                // The position is the one stored under tag_adapter_position at bind time; it is
                // not looked up from the adapter at click time.
                int pos = (int) view.getTag(R.id.tag_adapter_position);
                if (holder.adapter instanceof StoryAdapter) {
                    StoryAdapter sAdapter = (StoryAdapter) holder.adapter;
                    StoryListAdapter.OnItemClickListener listener = sAdapter.getScrollListener();
                    if (listener != null) {
                        listener.onItemClick(view, pos);
                    }
                }
                break;
            case R.id.story_avatar:
                StoryInfo info = (StoryInfo) view.getTag();
                if (info != null) {
                    String avatar = null;
                    String strIcon = info.getHeadIcon();
                    // The head jump target is used only when both a head icon and head_goto_data
                    // are present. Otherwise the author's profile opens, with a null avatar when
                    // userInfo is missing.
                    if (!TextUtils.isEmpty(strIcon) && !TextUtils.isEmpty(info.yaml_data.head_goto_data)) {
                        StoryShareUtil.openStoryAction(holder.context, info.yaml_data.head_goto_type,
                                info.yaml_data.head_goto_data, info.yaml_data.head_goto_type,
                                info.yaml_data.head_goto_bauth);
                    } else {
                        if (info.userInfo != null) {
                            avatar = info.userInfo.avatar;
                        }
                        ProfileActivity.start(holder.context, info.jid, avatar);
                    }
                }
                break;
            case R.id.layout_control:
                // Resetting selectedPosition to -1 means the next long press has no earlier
                // position to refresh.
                holder.selectedPosition = -1;
                ViewUtils.hide(view);
                break;

            case R.id.image_close:
                holder.selectedPosition = -1;
                // Hides the close button's parent view rather than the button alone.
                ViewUtils.hide((View) view.getParent());
                break;
            case R.id.ll_iplay_layout:
                info = (StoryInfo) view.getTag();
                // Shown only for type 2 when hosted by MainActivity; FilterCallBack dismisses it
                // under the same check.
                if (holder.context instanceof MainActivity && info.getPlayFilterType() == 2) {
                    ((MainActivity) holder.context).showProgressDialog("请稍候...");
                }
                // Only filter type 2 starts a network lookup. Its result arrives in
                // FilterCallBack, which also receives the id it needs for the camera fallback.
                int filterId = info.getPlayFilterId();
                if (info.getPlayFilterType() == 2) {
                    FilterApi api = new FilterApi();
                    api.getFilter(filterId,
                            new FilterCallBack(StoryActionClickListener.this, filterId));
                } else if (info.getPlayFilterType() == 3) {
                }

                break;
            case R.id.ll_dislike_layout:
                holder.selectedPosition = -1;
                int position = (int) view.getTag();
                StoryInfo item = null;
                LogUtils.log(StoryViewHolder.TAG, "position >>> " + position);
                // The view type is read before any removal, because removing the item shifts every
                // later position.
                int type = holder.adapter.getItemViewType(position);
                // Type 6 rows go through removeItem and type 9 rows through removeItemWithHeader.
                // Any other type removes nothing, leaves item null and skips the report.
                if (type == 6) {
                    StoryItem storyItem = holder.removeItem(position);
                    item = (StoryInfo) storyItem.getContent();

                } else if (type == 9) {
                    StoryItem storyItem = holder.removeItemWithHeader(position);
                    item = (StoryInfo) storyItem.getContent();
                }
                LogUtils.log(StoryViewHolder.TAG, "StoryInfo >>> " + item);

                if (item != null) {
                    LegacyStoryApi legacyStoryApi = new LegacyStoryApi();
                    // Reports the removed story by its jid and storyId.
                    legacyStoryApi.reportStory(item.jid, item.storyId, null);
                }

                break;

            default:
                break;
        }
    }

}
