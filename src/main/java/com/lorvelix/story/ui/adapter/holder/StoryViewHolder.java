/*
 * Binds the story rows registered for view types 6 and 9 from a StoryInfo: avatar, title, like
 * count, time, department name, video badge, thumbnail and play button. Views are tagged with the
 * data their listeners need. One StoryActionClickListener serves every tap, and
 * StoryLongClickListener opens the control layout. The adapter is stored at bind time and used
 * later by the removal helpers, which the dislike action calls to drop the row, sometimes together
 * with a neighbouring item.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryIntro;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.model.StoryItemContent;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.RoundAspectImageView;
import com.lorvelix.ui.view.StrokeTextView;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

@ViewHolder(type = {6, 9})
public class StoryViewHolder extends StoryBaseViewHolder {

    static final String TAG = StoryViewHolder.class.getSimpleName();

    Context context;
    // Layout opened by a long press; it is hidden on every bind and by the control and close
    // actions.
    View controlLayout;
    // Set on each bind and read by the listeners and removal helpers, so those rely on at least
    // one bind having happened.
    AnnotatedRecyclerAdapter adapter;
    // Position whose control layout was last opened by a long press; -1 means none.
    int selectedPosition = -1;
    private View playLayout;
    private RoundAspectImageView channelImage;
    private StrokeTextView praiseNumView;
    private ImageView avatarView;
    private TextView titleView;
    private StrokeTextView storyTimeView;
    private StrokeTextView channelNameView;

    private View closeView;
    private View dislikeLayout;
    private View videoView;
    private Fragment fragment;

    private View.OnClickListener channelClickListener = new TipsClickListener(
            StoryViewHolder.this);

    private View.OnLongClickListener channelLongClickListener = new StoryLongClickListener(
            StoryViewHolder.this);
    // One instance serves every clickable view of this row and tells them apart by view id.
    private View.OnClickListener actionClickListener = new StoryActionClickListener(
            StoryViewHolder.this);

    public StoryViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        channelImage = (RoundAspectImageView) itemView.findViewById(R.id.story_channel_image);
        avatarView = (ImageView) itemView.findViewById(R.id.story_avatar);
        channelNameView = (StrokeTextView) itemView.findViewById(R.id.channel_name);
        praiseNumView = (StrokeTextView) itemView.findViewById(R.id.text_prise_num);
        storyTimeView = (StrokeTextView) itemView.findViewById(R.id.text_story_time);
        titleView = (TextView) itemView.findViewById(R.id.text_story_title);

        controlLayout = itemView.findViewById(R.id.layout_control);
        closeView = itemView.findViewById(R.id.image_close);
        playLayout = itemView.findViewById(R.id.ll_iplay_layout);
        dislikeLayout = itemView.findViewById(R.id.ll_dislike_layout);
        videoView = itemView.findViewById(R.id.image_video);

        int strokeColor = itemView.getContext().getResources().getColor(R.color.black_20_transparent);
        int strokeWidth = SystemUtils.dpToPx(itemView.getContext(), 0.5f);
        channelNameView.setup(strokeWidth, strokeColor);
        praiseNumView.setup(strokeWidth, strokeColor);
        storyTimeView.setup(strokeWidth, strokeColor);
    }

    @Override
    public void onStoryClick(StoryItem item, int position, AnnotatedRecyclerAdapter adapter) {

        this.adapter = adapter;

        StoryItemContent content = item.getContent();
        if (content instanceof StoryInfo && adapter instanceof StoryAdapter) {
            StoryInfo info = (StoryInfo) content;
            this.fragment = ((StoryAdapter) adapter).getFragment();
            // Rebinding the selected position clears the selection, in step with the control
            // layout being hidden further down.
            if (position == selectedPosition) {
                selectedPosition = -1;
            }

            // The thumbnail is cleared first, so the previous story's image does not show while
            // the new one loads.
            channelImage.setImageDrawable(null);
            if (info != null) {
                String strIcon = info.getHeadIcon();
                // Without a head icon the author's avatar is shown, with gender and URL left null
                // when userInfo is missing.
                if (TextUtils.isEmpty(strIcon)) {
                    String gender = null;
                    String avatarUrl = null;
                    if (info.userInfo != null) {
                        gender = info.userInfo.gender;
                        avatarUrl = info.userInfo.avatar;
                    }
                    ImageUtils.displayAvatar(avatarView, gender, avatarUrl);
                } else {
                    ImageLoader.getInstance().displayImage(strIcon, avatarView);
                }
                avatarView.setTag(info);
                avatarView.setOnClickListener(actionClickListener);
                titleView.setText(info.title);
                praiseNumView.setText(String.valueOf(info.goodnum));
                storyTimeView.setText(CommonUtil.getStoryFormatTime(true, context, info.ctime));

                String tips = info.getTipsText();
                StoryIntro intro1 = info.intro1;

                if (info.userInfo != null && !TextUtils.isEmpty(info.userInfo.campus_dept_name)) {
                    channelNameView.setText(info.userInfo.campus_dept_name);
                    ViewUtils.show(channelNameView);
                } else {
                    ViewUtils.hide(channelNameView);
                }

                if (info.isVideo()) {
                    ViewUtils.show(videoView);
                } else {
                    ViewUtils.hide(videoView);
                }

                String bgUrl = FileManager.getMomentThumbnailUrl(info.thumbnail);
                UrlImageLoader.sharedInstance().displayImage(bgUrl, channelImage, storyBgImageOptions);
                // The position and this holder are stored as tags that StoryActionClickListener
                // and StoryLongClickListener read at click time.
                channelImage.setTag(R.id.tag_adapter_position, position);
                channelImage.setTag(R.id.tag_adapter_viewholder, this);
                channelImage.setOnClickListener(actionClickListener);
                channelImage.setOnLongClickListener(channelLongClickListener);
                ViewUtils.hide(controlLayout);

                if (info.isPlayFilter()) {
                    ViewUtils.show(playLayout);
                } else {
                    ViewUtils.hide(playLayout);
                }

                playLayout.setTag(info);
                playLayout.setOnClickListener(actionClickListener);

                // The dislike action reads this Integer tag back as the position to remove.
                dislikeLayout.setTag(position);
                dislikeLayout.setOnClickListener(actionClickListener);
                closeView.setOnClickListener(actionClickListener);

                controlLayout.setOnClickListener(actionClickListener);
            }
        }
    }

    // Removes the row at position and returns it. When the item just above has id 2 and this is
    // the last row, that item is removed too. position must be at least 1, since the item above is
    // always read. Notifications are sent before the list changes, so getItemCount still counts
    // the removed row. Example: with 5 items, position 4 after an id-2 item drops rows 4 and 3.
    // Position 2 drops only row 2 and marks rows 2 to 4 changed.
    final StoryItem removeItem(int position) {
        StoryItem result;
        if (adapter.getItem(position - 1).getId() == 2 && position == adapter.getItemCount() - 1) {
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRemoved(position - 1);
            // The higher index is removed first, so position - 1 still points at the same item.
            result = adapter.getItems().remove(position);
            adapter.getItems().remove(position - 1);
        } else {
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
            result = adapter.getItems().remove(position);
        }
        return result;
    }

    // Removes a type 9 row, sometimes together with the item one or two places above, chosen by
    // its neighbours' ids. The row goes alone when it is next to an id-9 item, when it comes right
    // after an id-8 item, or when it follows an id-10 item that follows an id-8 item. After an
    // id-10 item with anything else two above, rows position and position - 2 go. Otherwise rows
    // position and position - 1 go. When two rows go, the lower one's item is returned. position
    // must be at least 1, and at least 2 on the id-10 path.
    final StoryItem removeItemWithHeader(int position) {
        StoryItem result;
        // The next item is read only when position is not the last index, which keeps
        // getItem(position + 1) in range.
        if (adapter.getItem(position - 1).getId() == 9 || (position != adapter.getItemCount() - 1 && adapter.getItem(position + 1).getId() == 9)) {
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
            result = adapter.getItems().remove(position);
        } else {
            adapter.notifyItemRemoved(position);
            if (adapter.getItem(position - 1).getId() == 10) {
                if (adapter.getItem(position - 2).getId() == 8) {
                    adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
                    result = adapter.getItems().remove(position);
                } else {
                    adapter.notifyItemRemoved(position - 2);
                    // Example: 8 items, position 5, item 4 with id 10 and item 3 without id 8.
                    // Rows 5 and 3 are announced removed and rows 3 to 7 changed, then index 5 is
                    // removed before index 3, so the lower index still holds its item.
                    if ((position - 2) < adapter.getItemCount()) {
                        adapter.notifyItemRangeChanged(position - 2, adapter.getItemCount() - (position - 2));
                    }
                    StoryItem item = adapter.getItems().remove(position);
                    result = adapter.getItems().remove(position - 2);
                }
            } else if (adapter.getItem(position - 1).getId() == 8) {
                adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
                result = adapter.getItems().remove(position);
            } else {
                adapter.notifyItemRemoved(position - 1);
                if ((position - 1) < adapter.getItemCount()) {
                    adapter.notifyItemRangeChanged(position - 1, adapter.getItemCount() - (position - 1));
                }
                StoryItem item = adapter.getItems().remove(position);
                result = adapter.getItems().remove(position - 1);
            }
        }

        return result;
    }

}
