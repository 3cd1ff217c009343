/*
 * Binds a friend's story row from StoryUserInfo when the adapter is a StoryAdapter. It sets the
 * name and send time, loads the thumbnail with a loading animation, briefly highlights rows whose
 * jid is in the adapter's read-story set, and shows an all-friend-story link. Several fields are
 * package-private because helper listeners read them: BuddyColorListener paints buddyLayout, and
 * FriendStoryClickListener uses context, fragment and adapter.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.model.StoryItemContent;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.story.ui.frament.StoryNewFragment;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.CircularImageView;
import com.lorvelix.ui.view.FrameAnimView;

import java.util.HashSet;

@ViewHolder(type = 3)
public class StoryUserViewHolder extends StoryBaseViewHolder {
    private final static String TAG = StoryUserViewHolder.class.getSimpleName();

    private CircularImageView friendIcon;
    private TextView friendName;
    private TextView sendTime;
    private FrameAnimView loadingView;
    private RelativeLayout allStoryLayout;
    private TextView allStoryText;
    View buddyLayout;
    /**
     * Read by FriendStoryClickListener, which skips setting loadPending when this is null.
     */
    StoryNewFragment fragment;
    Context context;
    AnnotatedRecyclerAdapter adapter;

    public StoryUserViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        friendIcon = (CircularImageView) itemView.findViewById(R.id.circular_friend_icon);
        friendName = (TextView) itemView.findViewById(R.id.tv_friend_name);
        sendTime = (TextView) itemView.findViewById(R.id.tv_send_time);
        buddyLayout = itemView.findViewById(R.id.layout_buddy);
        loadingView = (FrameAnimView) itemView.findViewById(R.id.iv_loading_moment);
        allStoryLayout = (RelativeLayout) itemView.findViewById(R.id.rl_all_friend_story);
        allStoryText = (TextView) itemView.findViewById(R.id.tv_all_friend_story);

    }

    @Override
    public void onStoryClick(StoryItem item, int position, AnnotatedRecyclerAdapter adapter) {
        // Stored before the type checks, so FriendStoryClickListener sees this adapter even for
        // content that is not StoryUserInfo.
        this.adapter = adapter;
        StoryItemContent content = item.getContent();
        if(content instanceof StoryUserInfo) {
            StoryUserInfo info = (StoryUserInfo) content;
            if (adapter instanceof StoryAdapter) {
                boolean isLoadingMore = ((StoryAdapter) adapter).isLoadingMore();
                HashSet<String> hashSet = ((StoryAdapter) adapter).getReadStoryIds();
                boolean isAllLoaded = false;
                // isAllLoaded is true for the last row, or when the next item's id differs from 3,
                // the value in this class's @ViewHolder annotation. For example, with 6 items
                // position 5 is true, and position 2 is true only if item 3's id is not 3.
                if (position == adapter.getItemCount() - 1) {
                    isAllLoaded = true;
                } else if (adapter.getItemCount() > position + 1 && adapter.getItem(position + 1).getId() != 3) {
                    isAllLoaded = true;
                }

                friendName.setText(CommonUtil.getDisplayName(info.userInfo.jid, info.userInfo.name, false));
                sendTime.setText(CommonUtil.getStoryFormatTime(true, context, info.time));

                // the loading animation view is read back from the icon's tag while the image loads
                friendIcon.setTag(loadingView);
                // Stopping the animation clears any run left from a previous bind before the new
                // thumbnail load starts driving it.
                loadingView.stopAnim();
                UrlImageLoader.sharedInstance().displayImage(FileManager.getMomentThumbnailUrl(info.thumUrl), friendIcon, transparentImageOptions, new FriendIconLoadingListener(this), new FriendIconProgressListener(this));

                // Removing the jid after use makes the highlight play once per entry in the set.
                // The animator runs from white to the second color over 1000 ms, then reverses
                // once, for about 2000 ms in all.
                if (hashSet != null && hashSet.contains(info.userInfo.jid)) {
                    hashSet.remove(info.userInfo.jid);
                    Integer colorFrom = this.context.getResources().getColor(R.color.white);
                    Integer colorTo = this.context.getResources().getColor(R.color.color_fff8e1);
                    ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                    colorAnimator.setDuration(1000);
                    colorAnimator.setRepeatCount(1);
                    colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnimator.addUpdateListener(new BuddyColorListener(this));
                    colorAnimator.start();
                }
                // The all-friend-story link shows only when the adapter reports loading more and
                // this row ends the run of such rows.
                if (isLoadingMore && isAllLoaded) {
                    ViewUtils.show(allStoryLayout);
                } else {
                    ViewUtils.hide(allStoryLayout);
                }
                allStoryText.setOnClickListener(clickListener);

                // The position is stored as the tag because the shared clickListener and
                // BuddyLongClickListener read it from the view.
                buddyLayout.setTag(position);
                buddyLayout.setOnClickListener(clickListener);

                buddyLayout.setOnLongClickListener(new BuddyLongClickListener(this, adapter));
            }
        }
    }

    /**
     * One FriendStoryClickListener per holder serves both allStoryText and buddyLayout and tells
     * them apart by view id.
     */
    View.OnClickListener clickListener = new FriendStoryClickListener(this);

}
