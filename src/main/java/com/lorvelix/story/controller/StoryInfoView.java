/*
 * Binds one story's header to a prebuilt view tree: the poster's avatar, nickname and time, an
 * optional actor avatar, a row of channel labels and an animated add button. The constructor looks
 * up its views once from the root, and the bind and set methods then change visibility and text on
 * them. State kept across calls, the last user id and the last time string, lets repeated binds
 * skip reloading the avatar and restarting the marquee. Taps go to InfoClickListener for the actor
 * avatar and to ChannelClickListener for each label, and ChannelWidthUpdater drives the add
 * button's width.
 */
package com.lorvelix.story.controller;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.common.widget.MarqueeView;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.NHorizontalScrollView;
import com.lorvelix.ui.view.StrokeTextView;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.List;

public class StoryInfoView {

    private ImageView avatarView;
    private StrokeTextView nickView;
    private TextView titleView;
    private StrokeTextView nickCenterView;
    public TextView timeView;
    public MarqueeView marqueeView;
    public ImageView sendIcon;
    public View sendLoadLayout;
    private ImageView actorAvatarView;
    private View infoView;
    private View addLayout;
    private int scrollWidth;
    private NHorizontalScrollView channelScroll;
    public LinearLayout channelLayout;
    private View actorLayout;
    private View avatarFrame;

    private int screenWidth;
    /**
     * Taken from the root view in the constructor and shared with the click listeners, which start
     * activities with it.
     */
    Context context;
    /**
     * Package-visible because ChannelWidthUpdater sets its layout width on every animation frame.
     */
    View addButton;
    /**
     * Also read by ChannelClickListener to tag its log lines.
     */
    String TAG = "StoryUserInfoController";

    private boolean actorShown = false;
    /**
     * User id from the last bindUser call; a later visible bind compares against it to skip
     * loading the same avatar again.
     */
    private String userId;
    /**
     * Last time string shown; setTime redraws only for a different value, and setNickVisible(true)
     * clears it so the next call redraws.
     */
    String lastTime;
    /**
     * One shared listener for the actor avatar; it reads the type and story from the tapped view's
     * tags, not from fields.
     */
    View.OnClickListener clickListener = new InfoClickListener(this);
    private View layoutUp;

    public StoryInfoView(View rootView) {

        context = rootView.getContext();

        avatarFrame = rootView.findViewById(R.id.avatar_frame);
        avatarView = (ImageView) rootView.findViewById(R.id.avatar);
        actorAvatarView = (ImageView) rootView.findViewById(R.id.avatar_actor);
        nickView = (StrokeTextView) rootView.findViewById(R.id.tv_nick);
        nickCenterView = (StrokeTextView) rootView.findViewById(R.id.tv_nick_center);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        marqueeView = (MarqueeView) rootView.findViewById(R.id.marqueeView);
        sendLoadLayout = rootView.findViewById(R.id.send_load_layout);
        sendIcon = (ImageView) rootView.findViewById(R.id.send_iv);
        titleView = (TextView) rootView.findViewById(R.id.text_story_title);
        infoView = rootView.findViewById(R.id.view_info);
        addButton = rootView.findViewById(R.id.btn_add);
        addLayout = rootView.findViewById(R.id.view_add_layout);
        actorLayout = rootView.findViewById(R.id.layout_actor);
        channelScroll = (NHorizontalScrollView) rootView.findViewById(R.id.scrollView_channels);
        channelLayout = (LinearLayout) rootView.findViewById(R.id.layout_channels);
        layoutUp = rootView.findViewById(R.id.layout_up);

        // Both nickname views get the same setup, so they match whichever one is visible.
        int shadowColor = context.getResources().getColor(R.color.black_36_transparent);
        nickView.setup(1, shadowColor);
        nickCenterView.setup(1, shadowColor);
    }

    public void hideInfo() {
        ViewUtils.hide(infoView);
    }

    public void setInfoVisible(boolean flag) {
        // Showing the info block also hides the add layout; hiding it leaves the add layout as it
        // is.
        if (flag) {
            ViewUtils.show(infoView);
            ViewUtils.hide(addLayout);
        } else {
            ViewUtils.hide(infoView);
        }
    }

    public void setNickVisible(boolean flag) {
        // Showing the centered nickname also clears the marquee and forgets the last time, so the
        // next setTime call restarts the marquee even with an unchanged value.
        if (flag) {
            ViewUtils.show(nickCenterView);
            ViewUtils.hide(addLayout);
            marqueeView.clear();
            lastTime = null;
        } else {
            ViewUtils.hide(nickCenterView);
        }
    }

    /**
     * Actor mode caps both nickname views at 7 ems; leaving it restores the 16 ems that bindUser
     * also sets.
     */
    private void setActorMode(boolean flag) {
        if (flag) {
            ViewUtils.show(actorLayout);
            ViewUtils.hide(addLayout);
            nickView.setMaxEms(7);
            nickCenterView.setMaxEms(7);
        } else {
            ViewUtils.hide(actorLayout);
            nickView.setMaxEms(16);
            nickCenterView.setMaxEms(16);
        }
    }

    public void bindUser(boolean layoutUpVisible, boolean isVerify, String userId, String nick, String gender, String avatar, String timeStamp, View.OnClickListener listener) {
        // 头像及关于头像的点击事件
        if (layoutUpVisible) {
            avatarFrame.setVisibility(View.VISIBLE);
            // The avatar is reloaded only when the user changes; for a null user id the previous
            // image stays in place.
            if (!TextUtils.isEmpty(this.userId) && this.userId.equals(userId)) {
                //same
            } else {
                if (userId != null) {
                    ImageUtils.displayAvatarWithSize(avatarView, gender, true, CommonUtil.getDisplayAvatar(userId, avatar), true);
                }
            }
        } else {
            avatarFrame.setVisibility(View.GONE);
        }
        //时间
        setTime(timeStamp);
        // Recorded even when the avatar frame is hidden or the id is null, so a later visible bind
        // of the same user skips the avatar load.
        this.userId = userId;
        LogUtils.log(TAG, "setData setOnClickListener");
        ((View) avatarFrame.getParent()).setOnClickListener(listener);
        nickView.setText(CommonUtil.getDisplayName(userId, nick, true));
        nickCenterView.setText(CommonUtil.getDisplayName(userId, nick, true));
        // Binding a user resets to the plain layout with 16 ems and hidden add and actor layouts,
        // so bindActor must be called after bindUser to show an actor.
        nickView.setMaxEms(16);
        nickCenterView.setMaxEms(16);
        ViewUtils.hide(addLayout);
        ViewUtils.hide(actorLayout);
    }

    public void setTitle(StoryInfo storyInfo) {
        // 主题内容
        if (storyInfo != null) {
            LogUtils.log(TAG, "setData title>>>" + storyInfo.title);
            titleView.setText(storyInfo.title);//主题
        }
    }

    /**
     * Needs a non-empty type and a story with user info; otherwise the avatar's listener is
     * removed and actor mode is turned off.
     */
    public void bindActor(String type, StoryInfo storyInfo) {
        // 演员头像
        if (!TextUtils.isEmpty(type) && storyInfo != null && storyInfo.userInfo != null) {
            ImageUtils.displayAvatarWithSize(actorAvatarView, storyInfo.userInfo.gender,
                    true, CommonUtil.getDisplayAvatar(storyInfo.userInfo.jid, storyInfo.userInfo.avatar), true);
            // These tags carry the type and story to InfoClickListener, which picks a story or
            // profile screen from tag_0.
            actorAvatarView.setTag(R.id.tag_0, type);
            actorAvatarView.setTag(R.id.tag_1, storyInfo);
            actorAvatarView.setOnClickListener(clickListener);
            setActorMode(true);
        } else {
            actorAvatarView.setOnClickListener(null);
            setActorMode(false);
        }
    }

    public void setTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            if (!time.equals(lastTime)) {
                // Example: calling with "A" twice formats the time and starts the marquee once; a
                // null or empty time changes nothing, not even lastTime.
                timeView.setText(CommonUtil.getStoryFormatTime(true, context, time));
                marqueeView.startWithOne(CommonUtil.getStoryFormatTime(true, context, time));
            }
            lastTime = time;
        }
    }

    /**
     * Labels are built only while the layout has no children, so later calls, even with a
     * different list, are ignored until channelLayout is empty again.
     */
    public void setChannels(List<StoryChannel> channels) {
        if (channelLayout.getChildCount() == 0 && channels != null && !channels.isEmpty()) {
            buildChannelViews(channels);
        }
    }

    private void buildChannelViews(List<StoryChannel> channels) {
        // 添加channel
        channelLayout.removeAllViews();
        // Old labels are removed and the scroll is reset to the start before the row is rebuilt.
        channelScroll.scrollTo(0, 0);
        for (int i = 0; i < channels.size(); i++) {
            StoryChannel info = channels.get(i);
            LogUtils.log(TAG, "channelId:" + info.channelId + "\tchannelType:" + info.channelType +
                    "\ttitle:" + info.title + "\tisShow:" + info.isShow);
            // Skips hidden channels, channels without a URL and types "5" and "4"; skipped entries
            // still advance i, so label order and list positions can differ.
            if (info.isShow == 0 || TextUtils.isEmpty(info.url) || "5".equals(info.channelType) || "4".equals(info.channelType)) {
                continue;
            }
            // Pixel sizes are computed from dp for each label, so they follow the screen density.
            int leftPadding = SystemUtils.dpToPx(context, 11f);
            int rightPadding = SystemUtils.dpToPx(context, 13f);
            int topPadding = SystemUtils.dpToPx(context, 3f);
            int layoutMarginRight = SystemUtils.dpToPx(context, 5f);
            int layoutHeight = SystemUtils.dpToPx(context, 23f);
            int drawablePadding = SystemUtils.dpToPx(context, 4f);

            //初始化TextView
            TextView channelTv = new TextView(context);
            channelTv.setTextColor(context.getResources().getColor(R.color.white));
            channelTv.setTextSize(11f);
            channelTv.setText(channels.get(i).title);
            channelTv.setGravity(Gravity.CENTER_VERTICAL);
            channelTv.setCompoundDrawablePadding(drawablePadding);
            channelTv.setBackgroundResource(R.drawable.content_bg_label);
            channelTv.setPadding(leftPadding, 0, rightPadding, 0);

            // Type "2" gets the filter icon on the left; every other shown type gets the channel
            // icon.
            if ("2".equals(info.channelType)) {
                channelTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_label_filter, 0, 0, 0);
            } else {
                channelTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_label_channel, 0, 0, 0);
            }
            // The listener keeps the whole list and the original index, so it finds the right
            // entry even when earlier ones were skipped; the list must not change afterwards.
            channelTv.setOnClickListener(new ChannelClickListener(this, channels, i));

            LinearLayout.LayoutParams channelLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, layoutHeight);
            channelLP.setMargins(0, 0, layoutMarginRight, 0);
            channelLP.gravity = Gravity.CENTER_VERTICAL;
            channelLayout.addView(channelTv, channelLP);
        }

        // Usable width is the screen width minus 20 dp on each side: at density 3 on a 1080 px
        // screen, 1080 − 2 × 60 = 960 px. It is only logged, and the row is then measured
        // UNSPECIFIED on both axes to get its natural size.
        screenWidth = SystemUtils.getScreenWidth(context) - SystemUtils.dpToPx(context, 20f) * 2;
        LogUtils.log(TAG, "screenWidth:" + screenWidth);

        //测量channel布局
        channelLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        LogUtils.log(TAG, "scrollLinearLayoutWidth:" + scrollWidth);
    }

    public void animateAddButton() {
        // Runs only while the info block is not GONE; it swaps the info block for the add layout
        // and grows the button.
        if (infoView.getVisibility() != View.GONE) {
            ViewUtils.hide(infoView);
            setActorMode(false);
            ViewUtils.show(addLayout);
            // Target width of 149 dp, e.g. 447 px at density 3.
            final int width = SystemUtils.dpToPx(context, 149f);
            // The width is zeroed before the button is made visible, and the frames then take it
            // from 1% to 100% of the target.
            addButton.getLayoutParams().width = 0;
            // The range 1 to 100 is read by ChannelWidthUpdater as a percentage of the target
            // width.
            ValueAnimator va = ValueAnimator.ofInt(1, 100);
            va.addUpdateListener(new ChannelWidthUpdater(this, width));
            addButton.setVisibility(View.VISIBLE);
            // The growth takes 300 ms.
            va.setDuration(300).start();
        }
    }

}
