/*
 * Header row for one story group in the expandable story list, backed by a StoryPersonAdapter that
 * bind() stores for its context, group list and item listener. The user's own group shows a story
 * count or a camera prompt, with an uploading state for a pending snapshot; other groups show a
 * subtitle and show a count only when they hold more than one story. Tapping the arrow expands or
 * collapses the children, tapping the row opens the own stories, the camera, or a pager over the
 * user groups, and a long press on another user's group goes to the adapter's item listener.
 */
package com.lorvelix.story.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.lorvelix.campus.R;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.story.model.StoryGroup;
import com.lorvelix.story.model.UserStoryGroup;
import com.lorvelix.story.ui.activity.StoryAllFriendActivity;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.ui.activity.NewUGCCameraActivity;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryGroupViewHolder extends ParentViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private StoryGroup item;
    private TextView nameView;
    private TextView timeView;
    private TextView titleView;
    private TextView numView;
    private View divider;
    private ImageView thumbView;
    private ImageView arrowView;
    private View arrowLayout;
    private StoryPersonAdapter listener;

    /**
     * Returning false stops the expandable-list library from toggling on a row tap, so only the
     * arrow layout expands or collapses and the row tap can open stories.
     */
    @Override
    public boolean shouldItemViewClickToggleExpansion() {
        return false;
    }

    public StoryGroupViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_person_name);
        timeView = (TextView) itemView.findViewById(R.id.text_time);
        titleView = (TextView) itemView.findViewById(R.id.text_story_title);
        numView = (TextView) itemView.findViewById(R.id.text_story_num);
        divider = itemView.findViewById(R.id.divider);
        thumbView = (ImageView) itemView.findViewById(R.id.iv_last_story);
        arrowView = (ImageView) itemView.findViewById(R.id.arrow_down);
        arrowLayout = itemView.findViewById(R.id.layout_arrow);
        arrowLayout.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void bind(int position, StoryGroup item, StoryPersonAdapter listener) {
        this.listener = listener;
        this.item = item;
        // The divider is 1 dp under the own group and 0.5 dp under the others; the params object
        // is edited here and reassigned below.
        ViewGroup.LayoutParams params = divider.getLayoutParams();
        if (item.isMine()) {
            params.height = SystemUtils.dpToPx(itemView.getContext(), 1.0f);
            ViewUtils.hide(titleView);
            if (!item.getStories().isEmpty()) {
                numView.setText(String.valueOf(item.getStories().size()));
                ViewUtils.show(numView);
                ViewUtils.show(arrowLayout);
            } else {
                ViewUtils.hide(numView);
                ViewUtils.hide(arrowLayout);
            }
        } else {
            // Shown here but hidden again below when the group has one story or none.
            ViewUtils.show(arrowLayout);
            params.height = SystemUtils.dpToPx(itemView.getContext(), 0.5f);
            titleView.setText(this.item.getSubtitle());
            ViewUtils.show(titleView);
            // Another user's group gets a count and arrow only from two stories up, e.g. 1 story
            // hides both and 3 stories show "3".
            if (!item.getStories().isEmpty() && item.getStories().size() > 1) {
                numView.setText(String.valueOf(item.getStories().size()));
                ViewUtils.show(numView);
                ViewUtils.show(arrowLayout);

            } else {
                ViewUtils.hide(numView);
                ViewUtils.hide(arrowLayout);
            }
        }
        divider.setLayoutParams(params);
        nameView.setText(item.getTitle());
        // With no stories the own thumbnail becomes a camera button with a prompt text; otherwise
        // the first story decides between a local snapshot and the remote cover.
        if (item.isMine()) {
            if (item.getStories().isEmpty()) {
                thumbView.setImageResource(R.drawable.content_button_photograph_selector);
                timeView.setText("来拍一个");
            } else {
                StoryInfo info = item.getFirstStory();
                if (info.isSnapShot) {
                    Snapshot shot = info.snapshot;
                    // A pending first snapshot shows from its local file with an uploading text
                    // instead of a time.
                    UrlImageLoader.sharedInstance().displayImage("file://" + shot.local_thumbnail_path, thumbView, StoryDetailViewHolder.storyImageOptions);
                    timeView.setText("正在上传中...");
                } else {
                    UrlImageLoader.sharedInstance().displayImage(FileManager.getMomentThumbnailUrl(item.getCoverUrl()), thumbView, StoryDetailViewHolder.storyImageOptions);
                    timeView.setText(CommonUtil.getStoryFormatTime(true, listener.getContext(), item.getTime()));
                }
            }
        } else {
            UrlImageLoader.sharedInstance().displayImage(FileManager.getMomentThumbnailUrl(item.getCoverUrl()), thumbView, StoryDetailViewHolder.storyImageOptions);
            timeView.setText(CommonUtil.getStoryFormatTime(true, listener.getContext(), item.getTime()));
        }
        // Boxed position tag read back by onLongClick.
        this.itemView.setTag(Integer.valueOf(position));
    }


    @Override
    public void onClick(View v) {
        if (v == arrowLayout) {
            if (isExpanded()) {
                collapseView(); // collapse owner view
            } else {
                expandView();//expand owner view
            }
        } else if (v == this.itemView) {
            // Read at tap time so the pager sees the adapter's current groups.
            List<? extends ParentListItem> items = listener.getParentItemList();
            if (item.isMine()) {
                List<StoryInfo> ss = item.getStories();
                if (!ss.isEmpty()) {
                    // The own group opens the sorted pager over its stories, or the camera when it
                    // has none; the casts assume getStories returns an ArrayList and the context
                    // is an Activity.
                    StoryFinalPagerActivity.startSorted((Activity) v.getContext(), (ArrayList<StoryInfo>) ss);
                } else {
                    NewUGCCameraActivity.startCameraWithTransition((Activity) v.getContext(), new Intent(v.getContext(), NewUGCCameraActivity.class));
                }
            } else {
                //find current selected story user.
                int currentIndex = 0;
                // Builds one StoryUserInfo per UserStoryGroup with a user, giving each the group's
                // own story list as its unread list; currentIndex is this group's index in items,
                // not in users.
                ArrayList<StoryUserInfo> users = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    StoryGroup g = (StoryGroup) items.get(i);
                    if (g != null && g instanceof UserStoryGroup) {
                        StoryUserInfo u = ((UserStoryGroup) g).user;
                        if (u != null) {
                            u.unreadStoryList = (ArrayList<StoryInfo>) g.getStories();
                            users.add(u);
                        }
                        if (item.equals(g)) {
                            currentIndex = i;
                        }
                    }
                }
                // find current user position.
                int oldCount = !(listener.getContext() instanceof StoryAllFriendActivity) ? 1 : 0;
                StoryFinalPagerActivity.startUserStories(v.getContext(), users, currentIndex - oldCount, true);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long press acts only on another user's group row, passing the position tagged in bind;
        // with no item listener it returns false so the press is not consumed.
        if (v == this.itemView && !this.item.isMine()) {
            if (listener != null && listener instanceof StoryPersonAdapter) {
                StoryPersonAdapter adapter = listener;
                StoryPersonAdapter.OnItemClickListener onItemClickListener = adapter.getItemClickListener();
                if (onItemClickListener != null) {
                    int position = (int) v.getTag();
                    return onItemClickListener.onItemClick(v, position, (UserStoryGroup) this.item);
                }
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        // setRotation needs API 11; expanded arrows sit at 180 degrees and collapsed ones at 0.
        if (Build.VERSION.SDK_INT >= 11) {
            if (expanded) {
                arrowView.setRotation(180);
            } else {
                arrowView.setRotation(0);
            }
        }
    }

    /**
     * Rotation offsets are around the arrow's own centre (0.5, 0.5); both runs end at a 0 offset,
     * so the arrow settles at whatever rotation setExpanded set, and fillAfter keeps that final
     * frame.
     */
    @Override
    public void onExpansionToggled(boolean shouldRotateUp) {
        super.onExpansionToggled(shouldRotateUp);
        if (Build.VERSION.SDK_INT >= 11) {
            RotateAnimation rotate = null;
            if (shouldRotateUp) {
                // shouldRotateUp starts the sweep at +180 and the other case at -180, so the arrow
                // turns in opposite directions.
                rotate = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotate = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }
            rotate.setDuration(200);
            rotate.setFillAfter(true);
            arrowView.startAnimation(rotate);
        }
    }
}
