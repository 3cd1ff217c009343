/*
 * Feeds a RecyclerView with the story home page as one flat list of rows. The rows run in this
 * order: a header row for the user's own stories, which can expand into one row per own story,
 * then the friend-story section, a featured section of tag entries, an optional web ad and
 * featured stories, a banner row, a second optional web ad, channel rows and a final grid of
 * stories. getItemCount adds up the sections, getItemViewType walks them in the same order to map
 * a position to a row type, and getDataIndex and getItemAt turn a position back into an index in
 * the matching list, so all four must stay in step when a section changes. onBindViewHolder fills
 * each holder and tags views with positions for the shared click listeners, while toggleExpand
 * flips expandState and sends the matching insert or remove notifications.
 */
package com.lorvelix.story.ui.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.components.story.model.net.data.StoryIndexV3Info;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryIntro;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.group.FileManager;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.CircularImageView;
import com.lorvelix.ui.view.FrameAnimView;
import com.lorvelix.ui.view.ImageCycleView;
import com.lorvelix.ui.view.QDAnimUtils;
import com.lorvelix.ui.view.RoundAspectImageView;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * adapter for story-list
 */
public class StoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag, used by the per-bind log in the TYPE_TAG branch.
     */
    static final String TAG = StoryListAdapter.class.getSimpleName();
    /**
     * View-type constants returned by getItemViewType and switched on by onCreateViewHolder,
     * onBindViewHolder and GridSpanSizeLookup; TYPE_TITLE covers all three section titles (friend,
     * featured and grid), which onBindViewHolder tells apart by the type of the row that follows.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_BUDDY = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_BANNER = 3;
    private static final int TYPE_GRID = 4;
    private static final int TYPE_CHANNEL = 5;
    private static final int TYPE_TAG = 6;
    private static final int TYPE_FEATURED_STORY = 7;
    /**
     * TYPE_ME marks both the header row at position 0 and the expanded own-story rows below it;
     * binding separates the two by checking for position 0.
     */
    private static final int TYPE_ME = -1;
    private static final int TYPE_AD_1 = 8;
    private static final int TYPE_AD_2 = 9;
    /**
     * HEADER_COUNT is the constant 1, so hasHeader is always true and every offset calculation
     * removes one row for the header.
     */
    private static final int HEADER_COUNT = 1;
    /**
     * The banner row is counted in getItemCount even when bannerEntries is empty; binding then
     * only hides its pager.
     */
    private static final int BANNER_COUNT = 1;
    /**
     * One placeholder row takes the friend section's place when friendStories is empty.
     */
    private static final int EMPTY_COUNT = 1;
    /**
     * Position of a grid or featured row awaiting a one-off effect; binding that position resets
     * it to -1, so the first bind consumes it.
     */
    private int animPosition;

    /**
     * Section data; getItemCount and getDataIndex read the sizes of gridEntries, channelEntries,
     * featuredStories, gridStories, friendStories and myStories directly, so those must be
     * non-null before the list is laid out, while bannerEntries is null-checked before use.
     */
    private ArrayList<StoryIndexV3Info.PageAreasEntity.JumpEntity> bannerEntries;
    private List<StoryIndexV3Info.PageAreasEntity.JumpEntity> channelEntries;
    private List<StoryIndexV3Info.PageAreasEntity.JumpEntity> gridEntries;
    /**
     * Element 0 is shown in the header as the last story; entries with isSnapShot set are local
     * snapshots, counted as sending or failed by their is_sending flag.
     */
    private ArrayList<StoryInfo> myStories;
    private ArrayList<StoryUserInfo> friendStories;
    private ArrayList<StoryInfo> gridStories;
    private ArrayList<StoryInfo> featuredStories;
    private boolean emptyVisible; // show the all-friend row when there are no friend stories
    private boolean resetGif;

    /**
     * Jids whose next bound buddy row flashes its background; binding removes the jid, so each one
     * gives a single highlight.
     */
    private HashSet<String> animatedJids;

    private GifDrawable gifDrawable;

    /**
     * Source of the two optional web ads; when null, neither ad row is counted.
     */
    private StoryIndexV3Info indexInfo;

    /**
     * UP lists the own-story rows under the header (isSnapshotsVisible requires UP); DOWN hides
     * them and shows the down arrow on the header.
     */
    private enum ExpandState {
        UP, DOWN
    }

    private ExpandState expandState;
    /**
     * Passed to the banner's cycle view through setBindNestParent on every banner bind.
     */
    private QDPullToRefreshLayout refreshLayout;
    /**
     * gridImageOptions is used for grid and featured cover images, thumbnailOptions for header,
     * own-story and friend thumbnails.
     */
    private DisplayImageOptions gridImageOptions;
    private DisplayImageOptions thumbnailOptions;
    Context context;
    private LayoutInflater inflater;

    /**
     * One listener is shared by many views (keep, delete, all-friend link, buddy row, grid image,
     * avatar, iplay, dislike, close, control and tag icon); the tags set during binding carry the
     * position, holder or item it needs.
     */
    private View.OnClickListener clickListener;
    private View.OnClickListener arrowClickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * adapterClickListener receives own-story row clicks through IndexedClickListener, and
     * adapterLongClickListener receives buddy long presses through ItemLongClickListener.
     */
    OnItemClickListener adapterClickListener;
    OnItemLongClickListener adapterLongClickListener;

    /**
     * Called after expandState becomes UP, so getItemCount already includes the own-story rows.
     * With 3 own stories, row 0 is rebound to flip its arrow, rows 1 to 3 are reported inserted,
     * and every row from 4 to the end is rebound because its position and position tags moved down
     * by three.
     */
    private void notifyExpanded() {
        if (getMyStories() != null) {
            notifyItemChanged(0);
            notifyItemRangeInserted(1, getMyStories().size());
            notifyItemRangeChanged(getMyStories().size() + 1, getItemCount() - (getMyStories().size() + 1));
        }
    }

    /**
     * Called after expandState becomes DOWN: removes rows 1 to size, then rebinds every remaining
     * row from 0, which refreshes the header arrow and the position tags of the rows that moved
     * up.
     */
    private void notifyCollapsed() {
        if (getMyStories() != null) {
            notifyItemRangeRemoved(1, getMyStories().size());
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public ArrayList<StoryUserInfo> getFriendStories() {
        return friendStories;
    }

    /**
     * Compares the position against running section totals in display order. Example with
     * collapsed own stories, 3 friend stories, 4 grid entries, no ads, 2 featured stories, 3
     * channels and 5 grid stories (22 rows): 0 header, 1 friend title, 2–4 buddies, 5 featured
     * title, 6–9 tags, 10–11 featured, 12 banner, 13–15 channels, 16 grid title, 17–21 grid.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (isMyStoryPosition(position)) {
            type = TYPE_ME;
        } else {
            // remove "story-me"
            if (hasHeader()) position -= HEADER_COUNT;
            // After the header and any expanded own-story rows are removed, position counts from
            // the top of the friend section.
            if (isSnapshotsVisible()) position -= (getMyStories() != null) ? getMyStories().size() : 0;
            // With no friend stories, the single placeholder replaces the list and no friend title
            // is emitted (storyTitle is 0), so relative position 0 becomes TYPE_EMPTY instead of a
            // title.
            int friendListCount = isFriendListEmpty() ? (hasEmptyPlaceholder() ? EMPTY_COUNT : 0) : getFriendStories().size();
            int gridCount = hasGridEntries() ? getGridEntryCount() : 0;
            int ad1Count = hasAd1() ? getAd1Count(): 0;
            int ad2Count = hasAd2() ? getAd2Count() : 0;
            int channelCount = hasChannelEntries() ? getChannelEntryCount() : 0;
            int featuredCount = hasFeaturedStories() ? getFeaturedCount() : 0;
            // The featured title exists only when featured stories or grid entries exist;
            // featuredHeader shifts every later range by that one row.
            int featuredHeader = hasFeaturedSection() ? 1 : 0;
            int storyTitle= hasFriendStories()?1:0;
            if (position == 0 && !isFriendListEmpty()) {
                type = TYPE_TITLE;
            } else if (position < storyTitle + friendListCount) {
                type = isFriendListEmpty() ? TYPE_EMPTY : TYPE_BUDDY;
            } else if(hasFeaturedSection()&&(position==storyTitle+friendListCount)){
                type = TYPE_TITLE;
            }else if ((position >= (storyTitle + friendListCount) + featuredHeader) && (position < (storyTitle + friendListCount) + featuredHeader + gridCount)) {
                type = TYPE_TAG;
            } else if ((position >= (storyTitle + friendListCount) + featuredHeader + gridCount) && (position < (storyTitle + friendListCount) + featuredHeader + gridCount + ad1Count)) {
                type = TYPE_AD_1;
            } else if ((position >= (storyTitle + friendListCount) + featuredHeader + gridCount + ad1Count) && (position < (storyTitle + friendListCount) + featuredHeader + gridCount + ad1Count + featuredCount)) {
                type = TYPE_FEATURED_STORY;
            } else if (position == (storyTitle + friendListCount) + featuredHeader + gridCount + ad1Count + featuredCount) {
                type = TYPE_BANNER;
            } else if (((position >= (storyTitle + friendListCount) + featuredHeader + gridCount + ad1Count + featuredCount + 1) && (position < (storyTitle + friendListCount) + featuredHeader + gridCount + ad1Count + featuredCount + 1 + ad2Count))) {
                type = TYPE_AD_2;
            } else if (((position >= (storyTitle + friendListCount) + featuredHeader + gridCount + ad1Count + featuredCount + 1 + ad2Count) && (position < (storyTitle + friendListCount) + featuredHeader + gridCount + ad1Count + featuredCount + 1 + ad2Count + channelCount))) {
                type = TYPE_CHANNEL;
            } else if (hasGridStories() && (position == (storyTitle + friendListCount) + featuredHeader + gridCount + ad1Count + featuredCount + 1 + ad2Count + channelCount)) {
                type = TYPE_TITLE;
            } else {
                type = TYPE_GRID;
            }

        }
        return type;
    }

    /**
     * Must add up to the same ranges getItemViewType walks: the 22-row example there is 1 header +
     * 3 buddies + 1 banner + 4 tags + 2 featured + 3 channels + 3 titles from getSectionCount + 5
     * grid stories.
     */
    @Override
    public int getItemCount() {
        int count = (hasHeader() ? HEADER_COUNT : 0);
        count += isSnapshotsVisible() ? getMyStories().size() : 0;
        // An empty friend list still contributes the one placeholder row, because
        // hasEmptyPlaceholder is always true.
        count += getFriendStories().isEmpty() ? ((hasEmptyPlaceholder() ? EMPTY_COUNT : 0)) : getFriendStories().size();
        count+=BANNER_COUNT;
        count += hasGridEntries() ? getGridEntryCount() : 0;
        count += hasAd1()? getAd1Count() : 0;
        count += hasAd2() ? getAd2Count() : 0;
        count += hasFeaturedStories() ? getFeaturedCount() : 0;
        count += hasChannelEntries() ? getChannelEntryCount() : 0;
        count +=getSectionCount()+gridStories.size();
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bind time is measured and logged only when one bind exceeds 8 ms.
        long startTime = System.currentTimeMillis();
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_TITLE:
                TitleHolder titleHolder = (TitleHolder) holder;
                // The title text is picked from the next row's type through getSectionType: a tag
                // or featured row below gives the featured title with 21dp spacing, a buddy row
                // gives the friend title with 21dp, anything else gives the grid title with 49dp.
                // The height is reassigned on every bind because title holders are reused across
                // sections.
                ViewGroup.LayoutParams layoutParams = titleHolder.container.getLayoutParams();
                int topBigBlankHeight = SystemUtils.dpToPx(context, 49.0f);
                int topSmallBlankHeight = SystemUtils.dpToPx(context, 21.0f);
                if(getSectionType(position)==TYPE_TAG||getSectionType(position)==TYPE_FEATURED_STORY){
                    titleHolder.titleView.setText(buildTitleSpan(TYPE_FEATURED_STORY,"热 门"));
                    layoutParams.height = topSmallBlankHeight;
                }else if(getSectionType(position)==TYPE_BUDDY){
                    titleHolder.titleView.setText(buildTitleSpan(TYPE_BUDDY,"好 友 故 事"));
                    layoutParams.height = topSmallBlankHeight;
                }else{
                    titleHolder.titleView.setText(buildTitleSpan(TYPE_TITLE,"随 便 看 看"));
                    layoutParams.height =topBigBlankHeight;
                }
                titleHolder.container.setLayoutParams(layoutParams);
              break;
            case TYPE_ME: {
                SnapshotHolder snapshotHolder = (SnapshotHolder) holder;
                // Position 0 is the header summarising own stories; other TYPE_ME positions are
                // the expanded per-story rows.
                if (position == 0) {
                    ViewUtils.show(snapshotHolder.snapshotLayout);
                    ViewUtils.hide(snapshotHolder.selfStoryLayout);
                    final ArrayList<StoryInfo> myStories = getMyStories();
                    if (myStories != null && !myStories.isEmpty()) {
                        ViewUtils.show(snapshotHolder.lastStoryLayout);
                        ViewUtils.hide(snapshotHolder.gifView);
                        final StoryInfo lastStory = myStories.get(0);
                        // Counts pending local snapshots: is_sending true counts as sending, false
                        // as failed. Example: two sending and one failed shows the one-failed
                        // message with a warning icon, because failures take precedence over the
                        // sending message.
                        int countSnapSending = 0;
                        int countSnapFailed = 0;
                        for (StoryInfo story : myStories) {
                            if (story != null && story.isSnapShot) {
                                if (story.snapshot.is_sending) {
                                    countSnapSending += 1;
                                } else {
                                    countSnapFailed += 1;
                                }
                            }
                        }
                        LogUtils.log("WTEST", "countSnapSending:" + countSnapSending);
                        LogUtils.log("WTEST", "countSnapFailed:" + countSnapFailed);
                        // The drawable is cleared first because a recycled holder may still carry
                        // the warning icon.
                        snapshotHolder.tipsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // With nothing pending, the header shows element 0's server thumbnail and
                        // its formatted time.
                        if (countSnapSending <= 0 && countSnapFailed <= 0) {
                            UrlImageLoader.sharedInstance().displayImage(FileManager.getMomentThumbnailUrl(lastStory.thumbnail), snapshotHolder.lastStoryThumb, thumbnailOptions);
                            snapshotHolder.tipsView.setText(CommonUtil.getStoryFormatTime(true, context, lastStory.ctime));
                        } else {
                            if (lastStory.isSnapShot) {
                                Snapshot snapshot = lastStory.snapshot;
                                UrlImageLoader.sharedInstance().displayImage("file://" + snapshot.local_thumbnail_path, snapshotHolder.lastStoryThumb, thumbnailOptions);
                            } else {
                                UrlImageLoader.sharedInstance().displayImage(FileManager.getMomentThumbnailUrl(lastStory.thumbnail), snapshotHolder.lastStoryThumb, thumbnailOptions);
                            }
                            if (countSnapFailed > 0) {
                                snapshotHolder.tipsView.setText(countSnapFailed + "个随手拍发送失败");
                                snapshotHolder.tipsView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_icon_failed_warning, 0, 0, 0);
                            } else {
                                snapshotHolder.tipsView.setText("正在发送" + countSnapSending + "个随手拍...");
                            }
                        }
                        ViewUtils.show(snapshotHolder.arrowView);
                        // DOWN shows the down arrow; any other state shows the up arrow.
                        if (expandState == ExpandState.DOWN) {
                            snapshotHolder.arrowView.setImageResource(R.drawable.story_btn_arrow_me);
                        } else {
                            snapshotHolder.arrowView.setImageResource(R.drawable.story_btn_arrow_me_up);
                        }
                        snapshotHolder.arrowView.setOnClickListener(arrowClickListener);
                        snapshotHolder.itemView.setOnClickListener(new StoryEntryClickListener(this));
                    } else {
                        // With no own stories, the header shows gifView and a prompt to take one
                        // instead of a thumbnail, hides the arrow and sends clicks to
                        // MainEntryClickListener.
                        ViewUtils.hide(snapshotHolder.arrowView);
                        ViewUtils.hide(snapshotHolder.lastStoryLayout);
                        ViewUtils.show(snapshotHolder.gifView);
                        snapshotHolder.tipsView.setText("来拍一个");
                        snapshotHolder.tipsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        if (resetGif || gifDrawable == null) {
                            resetGif = false;
                            LogUtils.log("WTEST", "try isResetGif:" + resetGif);
                            LogUtils.log("WTEST", "try gifDrawable:" + gifDrawable);
                        }
                        if (gifDrawable != null) {
                            snapshotHolder.gifView.setImageDrawable(gifDrawable);
                        }
                        snapshotHolder.itemView.setOnClickListener(new MainEntryClickListener(this));
                    }
                } else {
                    // Expanded own-story row: getItemAt maps position 1 to myStories index 0.
                    StoryInfo story = (StoryInfo) getItemAt(type, position);
                    if (story != null) {
                        ViewUtils.hide(snapshotHolder.snapshotLayout);
                        ViewUtils.show(snapshotHolder.selfStoryLayout);
                        // The failed panel and drawable are reset first so a recycled holder does
                        // not keep an earlier failure state.
                        ViewUtils.hide(snapshotHolder.failedLayout);
                        snapshotHolder.sendTimeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        if (story.isSnapShot) {
                            Snapshot snapshot = story.snapshot;
                            // snapshot thumbnail
                            UrlImageLoader.sharedInstance().displayImage("file://" + snapshot.local_thumbnail_path, snapshotHolder.snapchatIcon, thumbnailOptions);
                            if (snapshot.is_sending) {
                                snapshotHolder.sendTimeView.setText("发送中...");
                            } else {
                                snapshotHolder.sendTimeView.setText("发送失败，点击重试");
                                snapshotHolder.sendTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_icon_failed_warning, 0, 0, 0);
                                ViewUtils.show(snapshotHolder.failedLayout);
                                // Keep and delete share clickListener; the position tag tells it
                                // which own story failed.
                                snapshotHolder.keepButton.setTag(position);
                                snapshotHolder.keepButton.setOnClickListener(clickListener);
                                snapshotHolder.deleteButton.setTag(position);
                                snapshotHolder.deleteButton.setOnClickListener(clickListener);
                            }
                            // Snapshot rows show no view, like or comment counters.
                            ViewUtils.hide(snapshotHolder.viewLayout);
                            ViewUtils.hide(snapshotHolder.likeLayout);
                            ViewUtils.hide(snapshotHolder.commentLayout);
                        } else {
                            UrlImageLoader.sharedInstance().displayImage(FileManager.getMomentThumbnailUrl(story.thumbnail), snapshotHolder.snapchatIcon, thumbnailOptions);
                            snapshotHolder.sendTimeView.setText(CommonUtil.getStoryFormatTime(true, context, story.ctime));
                            // view number
                            if (!story.viewnum.equals("0")) {
                                ViewUtils.show(snapshotHolder.viewLayout);
                                snapshotHolder.viewNumView.setText(story.viewnum);
                            } else {
                                ViewUtils.hide(snapshotHolder.viewLayout);
                            }
                            // like number
                            if (story.goodnum != 0) {
                                ViewUtils.show(snapshotHolder.likeLayout);
                                snapshotHolder.likeNumView.setText(String.valueOf(story.goodnum));
                            } else {
                                ViewUtils.hide(snapshotHolder.likeLayout);
                            }
                            // comment number
                            if (!story.commentnum.equals("0")) {
                                ViewUtils.show(snapshotHolder.commentLayout);
                                snapshotHolder.commentNumView.setText(story.commentnum);
                            } else {
                                ViewUtils.hide(snapshotHolder.commentLayout);
                            }
                        }
                        // The listener captures the position at bind time; notifyExpanded and
                        // notifyCollapsed rebind shifted rows so the captured value is refreshed.
                        snapshotHolder.itemView.setOnClickListener(new IndexedClickListener(position));
                    }
                }
            }
            break;
            case TYPE_BANNER: {
                BannerHolder bannerHolder = (BannerHolder) holder;
                // When there are no entries the row still exists but its pager is hidden, leaving
                // only the divider, which hasBannerDivider always shows; a fresh
                // BannerClickListener is built over the current entries on each bind.
                bannerHolder.cycleView.setBindNestParent(refreshLayout);
                if (bannerEntries != null && !bannerEntries.isEmpty()) {
                    ViewUtils.show(bannerHolder.pagerLayout);
                    BannerClickListener listener = new BannerClickListener(this, bannerEntries);
                    bannerHolder.cycleView.setImageResources(bannerEntries, listener);
                    bannerHolder.cycleView.startImageCycle();
                } else {
                    ViewUtils.hide(bannerHolder.pagerLayout);
                }
                if (hasBannerDivider()) {
                    ViewUtils.show(bannerHolder.dividerView);
                } else {
                    ViewUtils.hide(bannerHolder.dividerView);
                }
            }
            break;
            case TYPE_BUDDY: {
                BuddyStoryHolder buddyListHolder = (BuddyStoryHolder) holder;
                StoryUserInfo story = (StoryUserInfo) getItemAt(type, position);
                buddyListHolder.nameView.setText(CommonUtil.getDisplayName(story.userInfo.jid, story.userInfo.name, false));
                buddyListHolder.sendTimeView.setText(CommonUtil.getStoryFormatTime(true, context, story.time));
                //loading anim
                buddyListHolder.avatarView.setTag(buddyListHolder.loadingView);
                buddyListHolder.loadingView.stopAnim();
                //  displayImage
                UrlImageLoader.sharedInstance().displayImage(FileManager.getMomentThumbnailUrl(story.thumUrl), buddyListHolder.avatarView, thumbnailOptions,
                        new ImageLoadListener(), new ImageProgressListener());
                // The jid is removed at once so a later rebind does not replay the highlight. The
                // background goes from white to the highlight colour over 1000 ms and back once
                // (repeat count 1, reverse mode), about 2 seconds in all.
                if (animatedJids.contains(story.userInfo.jid)) {
                    animatedJids.remove(story.userInfo.jid);
                    Integer colorFrom = context.getResources().getColor(R.color.white);
                    Integer colorTo = context.getResources().getColor(R.color.color_fff8e1);
                    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                    colorAnimation.setDuration(1000);
                    colorAnimation.setRepeatCount(1);
                    colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnimation.addUpdateListener(new ColorAnimationListener(buddyListHolder));
                    colorAnimation.start();
                }
                // The all-friend link sits under the last buddy row: the final adapter position,
                // or a row whose successor is not TYPE_BUDDY; with friends present
                // showAllFriendRow is true.
                if (showAllFriendRow() && (position == (getItemCount() - 1) || (getItemViewType(position + 1) != TYPE_BUDDY))) {
                    ViewUtils.show(buddyListHolder.allFriendLayout);
                } else {
                    ViewUtils.hide(buddyListHolder.allFriendLayout);
                }
                buddyListHolder.allFriendTextView.setOnClickListener(clickListener);
                // ItemLongClickListener reads this Integer position tag back from buddyLayout.
                buddyListHolder.buddyLayout.setTag(position);
                buddyListHolder.buddyLayout.setOnClickListener(clickListener);
                buddyListHolder.buddyLayout.setOnLongClickListener(new ItemLongClickListener());
            }
            break;
            case TYPE_EMPTY: {
                AllFriendHolder allFriendHolder = (AllFriendHolder) holder;
                // This row exists only when the friend list is empty, so showAllFriendRow returns
                // emptyVisible here.
                if (showAllFriendRow()) {
                    ViewUtils.show(allFriendHolder.layout);
                } else {
                    ViewUtils.hide(allFriendHolder.layout);
                }
                allFriendHolder.titleView.setOnClickListener(clickListener);
            }
            break;
            case TYPE_FEATURED_STORY:
            case TYPE_GRID: {
                // Binding the pending animPosition consumes it.
                if (position == animPosition) {
                    animPosition = -1;
                }
                ImageItemHolder gridHolder = (ImageItemHolder) holder;
                // The cover is cleared first so a recycled holder shows no old picture while the
                // new one loads.
                gridHolder.channelImage.setImageDrawable(null);
                StoryInfo item = (StoryInfo) getItemAt(type, position);
                if(item!=null) {
                    String headIcon = item.getHeadIcon();
                    // Without a head icon URL, displayAvatar gets the user's gender and avatar,
                    // both null when userInfo is null.
                    if (TextUtils.isEmpty(headIcon)) {
                        String gender = null;
                        String avatar = null;
                        if(item.userInfo != null){
                            gender = item.userInfo.gender;
                            avatar = item.userInfo.avatar;
                        }
                        ImageUtils.displayAvatar(gridHolder.avatarView, gender,avatar);
                    } else {
                        ImageLoader.getInstance().displayImage(headIcon, gridHolder.avatarView);
                    }
                    gridHolder.avatarView.setTag(position);
                    gridHolder.avatarView.setOnClickListener(clickListener);
                    String tipsText = item.getTipsText();
                    StoryIntro intro = item.intro1;
                    if (item.channels==null||item.channels.isEmpty()) {
                        ViewUtils.hide(gridHolder.channelNameView);
                    } else {
                        // A hidden type "0" channel yields no title and falls back to the type "1"
                        // search. Example: channels [type 1 shown "A", type 0 hidden "B"] leave
                        // the title empty after the first loop, and the second loop picks "A".
                        String title="";
                        // only the first channel of each type is considered
                        for(StoryChannel channel:item.channels){
                            if(channel.channelType.equals("0")){
                                if(channel.isShow==1){
                                    title=channel.title;
                                }
                                break;
                            }
                        }
                        if(TextUtils.isEmpty(title)){
                            for(StoryChannel channel:item.channels){
                                if(channel.channelType.equals("1")){
                                    if(channel.isShow==1){
                                        title=channel.title;
                                    }
                                    break;
                                }
                            }
                        }
                        if (TextUtils.isEmpty(title)) {
                            ViewUtils.hide(gridHolder.channelNameView);
                        } else {
                            gridHolder.channelNameView.setText(title);
                            ViewUtils.show(gridHolder.channelNameView);
                        }
                    }
                    // displayImage
                    UrlImageLoader.sharedInstance().displayImage(FileManager.getMomentThumbnailUrl(item.thumbnail), gridHolder.channelImage, gridImageOptions);
                    // The image carries its position and holder under two keyed tags for
                    // clickListener and longClickListener.
                    gridHolder.channelImage.setTag(R.id.tag_adapter_position, position);
                    gridHolder.channelImage.setTag(R.id.tag_adapter_viewholder, gridHolder);
                    gridHolder.channelImage.setOnClickListener(clickListener);
                    gridHolder.channelImage.setOnLongClickListener(longClickListener);
                    // The control panel starts hidden on every bind so a recycled holder does not
                    // keep it open.
                    ViewUtils.hide(gridHolder.controlLayout);
                    if (item.isPlayFilter()) {
                        ViewUtils.show(gridHolder.iplayLayout);
                    } else {
                        ViewUtils.hide(gridHolder.iplayLayout);
                    }
                    // The iplay layout carries the item itself, not its position.
                    gridHolder.iplayLayout.setTag(item);
                    gridHolder.iplayLayout.setOnClickListener(clickListener);
                    gridHolder.dislikeLayout.setTag(position);
                    gridHolder.dislikeLayout.setOnClickListener(clickListener);
                    gridHolder.closeView.setOnClickListener(clickListener);
                    gridHolder.controlLayout.setOnClickListener(clickListener);
                }
            }
            break;
            case TYPE_CHANNEL: {
                ChannelHolder channelHolder = (ChannelHolder) holder;
                StoryIndexV3Info.PageAreasEntity.JumpEntity channelEntry = (StoryIndexV3Info.PageAreasEntity.JumpEntity) getItemAt(type, position);
                // getDataIndex gives the index in channelEntries; it selects the background colour
                // and, without an icon URL, the hot icon for index 0.
                int index = getDataIndex(type, position);
                channelHolder.container.setBackgroundColor(getChannelColor(index, type, position));
                // A gotoType of "-1" marks the all-channels entry: fixed label and icons, no right
                // padding. Other entries get 13dp right padding; padding is set in both branches
                // because holders are reused.
                if("-1".equals(channelEntry.gotoType)){
                    channelHolder.container.setPadding(0, 0, 0, 0);
                    channelHolder.nameView.setText("全部频道");
                    channelHolder.iconView.setImageResource(R.drawable.story_icon_all);
                    ViewUtils.show(channelHolder.picView);
                    channelHolder.picView.setImageResource(R.drawable.global_icon_into_w);
                }else{
                    channelHolder.container.setPadding(0, 0, SystemUtils.dpToPx(context, 13.0f), 0);
                    channelHolder.nameView.setText(channelEntry.name);
                    if (!TextUtils.isEmpty(channelEntry.icon)) {
                        ImageLoader.getInstance().displayImage(channelEntry.icon, channelHolder.iconView);
                    } else {
                        if (index == 0) {
                            channelHolder.iconView.setImageResource(R.drawable.story_icon_hot);
                        } else {
                            channelHolder.iconView.setImageResource(R.drawable.story_icon_default);
                        }
                    }
                    // The side picture appears only when yamlData carries a non-empty channelPic.
                    if (channelEntry.yamlData != null && !TextUtils.isEmpty(channelEntry.yamlData.channelPic)) {
                        ViewUtils.show(channelHolder.picView);
                        ImageLoader.getInstance().displayImage(channelEntry.yamlData.channelPic, channelHolder.picView);
                    } else {
                        ViewUtils.hide(channelHolder.picView);
                    }
                }
            }
            break;
            case TYPE_TAG: {
                StoryIndexV3Info.PageAreasEntity.JumpEntity gridEntry = (StoryIndexV3Info.PageAreasEntity.JumpEntity) getItemAt(type, position);
                GridItemHolder gridItemHolder = (GridItemHolder) holder;
                LogUtils.log(TAG, "position:" + position);
                gridItemHolder.nameView.setText(gridEntry.name);
                if (TextUtils.isEmpty(gridEntry.icon)) {
                    gridItemHolder.iconView.setImageDrawable(null);
                } else {
                    ImageLoader.getInstance().displayImage(gridEntry.icon, gridItemHolder.iconView);
                }
                // The icon's position tag lets clickListener find the entry; fake entries still
                // show name and icon, but the row is disabled.
                gridItemHolder.iconView.setTag(position);
                gridItemHolder.iconView.setOnClickListener(clickListener);
                gridItemHolder.itemView.setEnabled(!gridEntry.isFake);
            }
            break;
            case TYPE_AD_1: {
                WebAdHolder webHolder = (WebAdHolder) holder;
                // Ad rows reload showUrl on every bind; getAdIndex(true) is the first ad and false
                // the second, and each row exists only when hasAd1 or hasAd2 found a non-empty
                // URL.
                StoryIndexV3Info.StoryADIndex adIndex = getAdIndex(true);
                if(adIndex!=null){
                    webHolder.webView.loadUrl(adIndex.showUrl);
                }
            }
            break;
            case TYPE_AD_2:{
                WebAdHolder webHolder = (WebAdHolder) holder;
                StoryIndexV3Info.StoryADIndex adIndex = getAdIndex(false);
                if(adIndex!=null) {
                    webHolder.webView.loadUrl(adIndex.showUrl);
                }
            }
            break;
        }
        // Every row type gets its position as the item view tag, after the type-specific tags.
        holder.itemView.setTag(position);
        long endTime = System.currentTimeMillis();
        long delta = endTime - startTime;
        if (delta > 8)
            LogUtils.log("WTEST", "onbind=============type:" + type + "time:" + delta + "ms");
    }

    /**
     * Reads the FrameAnimView from loadingView's own tag and does nothing if either is missing. A
     * position of 0 restarts the looping STORY_BUDDY_LOAD frames; any other value plays
     * STORY_BUDDY_LOAD_TRANS_SHOW once, starting from the loading_048 image. The listeners pass 0
     * when loading ends or fails and 1 while progress is below 100%.
     */
    void startLoadingAnim(View loadingView, int position) {
        if (loadingView != null && loadingView.getTag() != null) {
            FrameAnimView anim = (FrameAnimView) loadingView.getTag();
            anim.stopAnim();
            boolean shotOne = position != 0;
            int[] resIds = shotOne == false ? QDAnimUtils.STORY_BUDDY_LOAD : QDAnimUtils.STORY_BUDDY_LOAD_TRANS_SHOW;
            if (shotOne) anim.setImageResource(R.drawable.loading_048);
            anim.setResIds(resIds, 42);
            anim.setShotone(shotOne);
            anim.startAnim();
        }
    }

    /**
     * Returns the data object behind a row, to be cast by type. The result is null for types
     * without a list (title, banner, empty, ads), for position 0 of TYPE_ME, and for out-of-range
     * indexes of the range-checked types.
     */
    public Object getItemAt(int type, int position) {
        int offset = position;
        if (hasHeader()) offset -= HEADER_COUNT;
        Object item = null;
        // Own-story rows: removing the header maps position 1 to index 0.
        if (type == TYPE_ME && position != 0) {
            int size = myStories.size();
            if (offset >= 0 && offset < size) {
                item = myStories.get(offset);
            }
        } else if (type == TYPE_BUDDY) {
            // Buddy rows skip the friend title and any expanded own stories: with 2 expanded own
            // stories, position 4 gives 4 - 1 - 1 - 2 = 0.
            if (hasFriendStories()) {
                offset -= 1;
            }
            int location = isSnapshotsVisible() ? offset - (getMyStories() != null ? getMyStories().size() : 0) : offset;
            item = getFriendStories().get(location);
        } else if (type == TYPE_GRID) {
            int index = getDataIndex(type, position);
            if (index >= 0 && index < gridStories.size()) {
                return gridStories.get(index);
            }
        } else if (type == TYPE_TAG) {
            int index = getDataIndex(type, position);
            if (index >= 0 && index < gridEntries.size()) {
                return gridEntries.get(index);
            }
        } else if (type == TYPE_CHANNEL) {
            int index = getDataIndex(type, position);
            if (index >= 0 && index < channelEntries.size()) {
                return channelEntries.get(index);
            }
        }else if(type==TYPE_FEATURED_STORY){
            int index = getDataIndex(type, position);
            if (index >= 0 && index < featuredStories.size()) {
                return featuredStories.get(index);
            }
        }
        return item;
    }


    /**
     * Subtracts every row that precedes the given type's section and returns the index into that
     * section's list, or -1 for types without a case. The counts mirror getItemViewType, with
     * hasFeaturedFooter standing for the banner row. Example from there: grid position 17 minus
     * the header is 16, and the rows before the grid are 3 buddies, friend title, featured title,
     * 4 tags, 2 featured, banner, 3 channels and grid title, also 16, so the index is 0.
     */
    public int getDataIndex(int type, int position) {
        int index = -1;
        if (hasHeader()) position -= HEADER_COUNT;
        switch (type) {
            case TYPE_GRID: {
                int count = 0;
                count += isFriendListEmpty() ? ((hasEmptyPlaceholder() ? EMPTY_COUNT : 0)) : getFriendStories().size();
                count += hasFriendStories()?1:0;
                int topGridCount = 0;
                if (hasGridEntries()) topGridCount += getGridEntryCount();
                if(hasAd1()) topGridCount+=getAd1Count();
                if(hasFeaturedStories()) topGridCount+=getFeaturedCount();
                if (hasFeaturedFooter()) topGridCount += getFeaturedFooterCount();
                if(hasAd2()) topGridCount +=getAd2Count();
                if (hasChannelEntries()) topGridCount += getChannelEntryCount();
                topGridCount += hasGridStories() ? 1 : 0;
                count += topGridCount+(hasFeaturedSection() ? 1 : 0);
                if (isSnapshotsVisible() && getMyStories() != null) count += getMyStories().size();
                index = position - count;
            }
            break;
            // Tags come right after the friend section and the featured title: position 6 in the
            // example gives 5 - (3 + 1 + 1) = 0.
            case TYPE_TAG: {
                int count = 0;
                count += isFriendListEmpty() ? ((hasEmptyPlaceholder() ? EMPTY_COUNT : 0)) : getFriendStories().size();
                count += hasFriendStories()?1:0;
                count += hasFeaturedSection() ? 1 : 0;
                if (isSnapshotsVisible() && getMyStories() != null) count += getMyStories().size();
                index = position - count;
            }
            break;
            case TYPE_CHANNEL: {
                int count = 0;
                count += isFriendListEmpty() ? ((hasEmptyPlaceholder() ? EMPTY_COUNT : 0)) : getFriendStories().size();
                count += hasFriendStories()?1:0;
                if (hasGridEntries()) count += getGridEntryCount();
                if(hasAd1()) count+=getAd1Count();
                if(hasFeaturedStories()) count+=getFeaturedCount();
                if (hasFeaturedFooter()) count += getFeaturedFooterCount();
                if(hasAd2()) count += getAd2Count();
                count += hasFeaturedSection() ? 1 : 0;
                if (isSnapshotsVisible() && getMyStories() != null) count += getMyStories().size();
                index = position - count;
            }
            break;
            // Gives the same index getItemAt computes for buddy rows.
            case TYPE_BUDDY: {
                int count = 0;
                count += hasFriendStories()?1:0;
                if (isSnapshotsVisible() && getMyStories() != null) count += getMyStories().size();
                index = position - count;
            }
            break;
            // Own-story index is the position minus the header, so position 1 gives 0.
            case TYPE_ME: {
                index = position - 0;
            }
            break;
            case TYPE_FEATURED_STORY: {
                int count = 0;
                count += isFriendListEmpty() ? ((hasEmptyPlaceholder() ? EMPTY_COUNT : 0)) : getFriendStories().size();
                count += hasFriendStories()?1:0;
                if (hasGridEntries()) count += getGridEntryCount();
                if(hasAd1())count +=getAd1Count();
                count += hasFeaturedSection() ? 1 : 0;
                if (isSnapshotsVisible() && getMyStories() != null) count += getMyStories().size();
                index = position - count;
            }
            break;
        }
        return index;
    }

    private boolean hasHeader() {
        return HEADER_COUNT > 0;
    }

    /**
     * Own-story rows are listed only in the UP state with at least one own story; myStories must
     * be non-null here.
     */
    public boolean isSnapshotsVisible() {
        return hasHeader() && ExpandState.UP == expandState && !getMyStories().isEmpty();
    }

    /**
     * The state changes before notifying so the notify helpers see the new item count. DOWN
     * becomes UP and expands; any other state becomes DOWN and collapses; nothing happens while
     * myStories is null.
     */
    final void toggleExpand() {
        if (getMyStories() != null) {
            if (expandState == ExpandState.DOWN) {
                expandState = ExpandState.UP;
                notifyExpanded();
            } else {
                expandState = ExpandState.DOWN;
                notifyCollapsed();
            }
        }
    }

    public ArrayList<StoryInfo> getMyStories() {
        return myStories;
    }

    /**
     * Works on a shallow clone so myStories keeps its entries, and iterating backwards keeps
     * unvisited indexes valid while removing. Example: [story, snapshot, story] gives the two
     * stories in their original order.
     */
    public ArrayList<StoryInfo> getNonSnapshotStories() {
        ArrayList<StoryInfo> nonSnapshotStories = (ArrayList<StoryInfo>) myStories.clone();
        for (int i = nonSnapshotStories.size() - 1; i >= 0; i--) {
            if (nonSnapshotStories.get(i).isSnapShot) {
                nonSnapshotStories.remove(i);
            }
        }
        return nonSnapshotStories;
    }

    private boolean isFriendListEmpty() {
        return getFriendStories().isEmpty();
    }

    /**
     * Position 0 is always the header; positions 1 to myStories.size() are own stories only while
     * expanded.
     */
    private boolean isMyStoryPosition(int position) {
        boolean isMyStory = (hasHeader() && position == 0)
                || (getMyStories() != null && isSnapshotsVisible() && position > 0 && position <= getMyStories().size());
        return isMyStory;
    }

    /**
     * These switches return constants, so the placeholder, banner divider, tag entries, channels,
     * featured stories and featured footer are always counted, and list sizes alone decide how
     * many rows they take.
     */
    private boolean hasEmptyPlaceholder() {
        return true;
    }

    /**
     * With friends present the all-friend link always shows; with none, emptyVisible decides.
     */
    private boolean showAllFriendRow() {
        return isFriendListEmpty() ? emptyVisible : true;
    }

    private boolean hasBannerDivider() {
        return true;
    }

    private boolean hasGridEntries() {
        return true;
    }

    private int getGridEntryCount() {
        return gridEntries.size();
    }

    private boolean hasChannelEntries() {
        return true;
    }

    private int getChannelEntryCount() {
        return channelEntries.size();
    }

    private boolean hasFeaturedStories() {
        return true;
    }

    private int getFeaturedCount() {
        return featuredStories.size();
    }

    /**
     * An ad takes one row only when indexInfo carries it with a non-empty showUrl.
     */
    private boolean hasAd1(){
        return indexInfo!=null&&indexInfo.adIndex1!=null&&!TextUtils.isEmpty(indexInfo.adIndex1.showUrl);
    }

    private int getAd1Count() {
        return hasAd1() ? 1 : 0;
    }

    private boolean hasAd2(){
        return indexInfo!=null&&indexInfo.adIndex2!=null&&!TextUtils.isEmpty(indexInfo.adIndex2.showUrl);
    }
    private int getAd2Count(){
        return hasAd2()?1:0;
    }
    /**
     * Returns the raw entry without checking its URL, or null when indexInfo is null.
     */
    public StoryIndexV3Info.StoryADIndex getAdIndex(boolean isAd1){
        StoryIndexV3Info.StoryADIndex storyADIndex=null;
        if(indexInfo!=null){
            storyADIndex=isAd1?indexInfo.adIndex1:indexInfo.adIndex2;
        }
        return storyADIndex;
    }
    private boolean hasFeaturedFooter(){
        return true;
    }
    private int getFeaturedFooterCount() {
        return hasFeaturedFooter()?1:0;
    }

    private boolean hasFriendStories(){
        return !getFriendStories().isEmpty();
    }
    /**
     * The featured title row appears if either featured stories or tag entries exist.
     */
    private boolean hasFeaturedSection(){
        return !featuredStories.isEmpty()||!gridEntries.isEmpty();
    }
    private  boolean hasGridStories(){
        return !gridStories.isEmpty();
    }
    /**
     * Number of section title rows, from 0 to 3.
     */
    private int getSectionCount(){
        return (hasFriendStories()?1:0)+(hasFeaturedSection()?1:0)+(hasGridStories()?1:0);
    }

    /**
     * Classifies a title row by the row right after it; any other next type, such as the banner or
     * an ad, gives 0, the value of TYPE_TITLE, which the binder treats as the grid title.
     */
    private int getSectionType(int sectionViewItem){
        int sectionType=0;
        if(getItemViewType(sectionViewItem+1)==TYPE_FEATURED_STORY){
            sectionType=TYPE_FEATURED_STORY;
        }else if(getItemViewType(sectionViewItem+1)==TYPE_GRID){
            sectionType=TYPE_GRID;
        }else if(getItemViewType(sectionViewItem+1)==TYPE_BUDDY){
            sectionType=TYPE_BUDDY;
        }else if(getItemViewType(sectionViewItem+1)==TYPE_TAG){
            sectionType=TYPE_TAG;
        }
        return sectionType;
    }
    /**
     * Cycles through story_channel_colors by index: with 5 colours, index 7 uses colour 2;
     * Math.abs keeps a negative index in range, and type and position are unused.
     */
    private int getChannelColor(int index, int type, int position) {
        int[] colors = context.getResources().getIntArray(R.array.story_channel_colors);
        int len = colors.length;
        return colors[Math.abs(index) % len];
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Grid and featured rows share ImageItemHolder, and both ad types share WebAdHolder.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_TITLE:{
                View view = inflater.inflate(R.layout.item_story_header, parent, false);
                viewHolder = new TitleHolder(view);
            }

            break;
            case TYPE_ME: {
                View view = inflater.inflate(R.layout.item_story_me, parent, false);
                viewHolder = new SnapshotHolder(view);
            }
            break;
            case TYPE_BUDDY: {
                View view = inflater.inflate(R.layout.story_list_item, parent, false);
                viewHolder = new BuddyStoryHolder(view);
            }
            break;
            case TYPE_EMPTY: {
                View view = inflater.inflate(R.layout.item_story_no_buddy, parent, false);
                viewHolder = new AllFriendHolder(view);
            }
            break;
            case TYPE_BANNER: {
                View view = inflater.inflate(R.layout.story_list_banners, parent, false);
                viewHolder = new BannerHolder(view);
            }
            break;
            case TYPE_CHANNEL: {
                View view = inflater.inflate(R.layout.item_story_channel, parent, false);
                viewHolder = new ChannelHolder(view);
            }
            break;
            case TYPE_TAG: {
                View view = inflater.inflate(R.layout.item_story_grid, parent, false);
                viewHolder = new GridItemHolder(view);
            }
            break;
            case TYPE_GRID:
            case TYPE_FEATURED_STORY: {
                View view = inflater.inflate(R.layout.item_gridimage, parent, false);
                viewHolder = new ImageItemHolder(view);
            }
            break;
            case TYPE_AD_1:
            case TYPE_AD_2:{
                View view = inflater.inflate(R.layout.item_story_webview, parent, false);
                viewHolder = new WebAdHolder(view);
            }
        }
        // Channel, tag and ad rows get an ItemClickListener on the whole item view once at
        // creation; the other types attach their listeners while binding.
        if (viewType == TYPE_CHANNEL || viewType == TYPE_TAG || viewType==TYPE_AD_1||viewType==TYPE_AD_2) {
            viewHolder.itemView.setOnClickListener(new ItemClickListener(this));
        }
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A span lookup is installed only when the list uses a GridLayoutManager.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this,gridLayoutManager));
        }
    }

    /**
     * Forwards a click with the position captured at bind time; does nothing when no adapter
     * listener is set.
     */
    private class IndexedClickListener implements View.OnClickListener {
        private int position;

        IndexedClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (adapterClickListener != null) {
                adapterClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Reads the position from the view's Integer tag and always consumes the long press, even
     * without a listener.
     */
    private class ItemLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            int position = (int) v.getTag();
            if (adapterLongClickListener != null) {
                adapterLongClickListener.onItemLongClick(v, position);
            }
            return true;
        }
    }

    /**
     * Applies each animated colour to the buddy row background.
     */
    private class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
        private BuddyStoryHolder buddyListHolder;

        ColorAnimationListener(BuddyStoryHolder buddyListHolder) {
            this.buddyListHolder = buddyListHolder;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            buddyListHolder.buddyLayout.setBackgroundColor((Integer) animation.getAnimatedValue());
        }
    }

    /**
     * Success and failure both restart the loading view in looping mode (position 0).
     */
    private class ImageLoadListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            final View loadingView = (View) view.getTag();
            startLoadingAnim(loadingView, 0);
        }

        @Override
        public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
            final View loadingView = (View) view.getTag();
            startLoadingAnim(loadingView, 0);
        }
    }

    /**
     * Integer percentage: 512 of 2048 bytes gives 25, and a total of 0 counts as 0% so there is no
     * division by zero. Below 100% the loading view is shown and the one-shot animation restarts
     * on each update.
     */
    private class ImageProgressListener implements ImageLoadingProgressListener {
        @Override
        public void onProgressUpdate(String s, View view, int current, int total) {
            int progress = (total == 0) ? 0 : current * 100 / total;
            LogUtils.log("PROGRESS-TEST", "******" + progress);
            final View loadingView = (View) view.getTag();
            if (progress < 100) {
                ViewUtils.show(loadingView);
                // start anim
                startLoadingAnim(loadingView, 1);
            }
        }
    }

    /**
     * Every type getItemViewType can return is listed, so every row spans the full width; the
     * 1-span fallback applies only to values outside these constants.
     */
    private class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private GridLayoutManager layoutManager;
        private StoryListAdapter listAdapter;

        public GridSpanSizeLookup(StoryListAdapter listAdapter, GridLayoutManager gridLayoutManager) {
            this.listAdapter = listAdapter;
            this.layoutManager = gridLayoutManager;
        }

        @Override
        public int getSpanSize(int position) {
            switch (listAdapter.getItemViewType(position)) {
                case TYPE_GRID:
                case TYPE_CHANNEL:
                case TYPE_TAG:
                case TYPE_FEATURED_STORY:
                case TYPE_TITLE:
                case TYPE_ME:
                case TYPE_BANNER:
                case TYPE_EMPTY:
                case TYPE_BUDDY:
                case TYPE_AD_1:
                case TYPE_AD_2:
                    return layoutManager.getSpanCount();
            }
            return 1;
        }
    }

    /**
     * Returning true from shouldOverrideUrlLoading keeps the WebView from following links itself,
     * and this client does nothing further with the URL. After a page loads, the view is resized
     * to its content height in pixels: 150 content units at density 3.0 give 450 px.
     */
    private static class WebViewLogClient extends  WebViewClient{
        StoryListAdapter.WebAdHolder webAdHolder;
       WebViewLogClient(WebAdHolder webAdHolder){
           this.webAdHolder=webAdHolder;
       }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (view.getContentHeight() * view.getResources().getDisplayMetrics().density)));
        }
    }

    /**
     * Holds the banner's cycle view, its pager container and the divider below it.
     */
    public static class BannerHolder extends RecyclerView.ViewHolder {
        ImageCycleView cycleView;
        LinearLayout pagerLayout;
        View dividerView;

        public BannerHolder(View itemView) {
            super(itemView);
            cycleView = (ImageCycleView) itemView.findViewById(R.id.cycleView);
            pagerLayout = (LinearLayout) itemView.findViewById(R.id.layout_pager);
            dividerView = itemView.findViewById(R.id.layout_divider);
        }
    }

    /**
     * allFriendLayout is part of every buddy row but is shown only under the last one.
     */
    public static class BuddyStoryHolder extends RecyclerView.ViewHolder {
        CircularImageView avatarView;
        TextView nameView;
        TextView sendTimeView;
        FrameAnimView loadingView;
        View buddyLayout;
        RelativeLayout allFriendLayout;
        TextView allFriendTextView;

        public BuddyStoryHolder(View itemView) {
            super(itemView);
            avatarView = (CircularImageView) itemView.findViewById(R.id.circular_friend_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_friend_name);
            sendTimeView = (TextView) itemView.findViewById(R.id.tv_send_time);
            buddyLayout = itemView.findViewById(R.id.layout_buddy);
            loadingView = (FrameAnimView) itemView.findViewById(R.id.iv_loading_moment);
            allFriendLayout = (RelativeLayout) itemView.findViewById(R.id.rl_all_friend_story);
            allFriendTextView = (TextView) itemView.findViewById(R.id.tv_all_friend_story);
        }
    }

    /**
     * Used by both grid and featured rows; binding attaches listeners to the iplay and dislike
     * layouts rather than to their buttons.
     */
    public static class ImageItemHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        RoundAspectImageView channelImage;
        TextView channelNameView;
        View iplayButton;
        View controlLayout;
        View dislikeButton;
        View iplayLayout;
        View dislikeLayout;
        View closeView;

        public ImageItemHolder(View itemView) {
            super(itemView);
            channelImage = (RoundAspectImageView) itemView.findViewById(R.id.story_channel_image);
            avatarView = (ImageView) itemView.findViewById(R.id.story_avatar);
            channelNameView = (TextView) itemView.findViewById(R.id.channel_name);
            controlLayout = itemView.findViewById(R.id.layout_control);
            closeView = itemView.findViewById(R.id.image_close);
            iplayLayout = itemView.findViewById(R.id.ll_iplay_layout);
            iplayButton = itemView.findViewById(R.id.btn_iplay);
            dislikeLayout = itemView.findViewById(R.id.ll_dislike_layout);
            dislikeButton = itemView.findViewById(R.id.btn_dislike);
        }
    }

    /**
     * container's height is set on each bind to space the section it heads.
     */
    private static class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View container;

        public TitleHolder(View itemView) {
            super(itemView);
            container =itemView.findViewById(R.id.layout_story_title);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
        }
    }

    /**
     * One layout holds both forms of TYPE_ME row: snapshotLayout is the header summary and
     * selfStoryLayout the single own-story row, and binding shows one and hides the other. Each
     * group's views are looked up inside its own layout.
     */
    private static class SnapshotHolder extends RecyclerView.ViewHolder {
        View snapshotLayout;
        ImageView arrowView;
        TextView tipsView;
        ImageView lastStoryThumb;
        ImageView gifView;
        View lastStoryLayout;
        View selfStoryLayout;

        View failedLayout;
        TextView sendTimeView;
        ImageView snapchatIcon;
        LinearLayout viewLayout;
        LinearLayout likeLayout;
        LinearLayout commentLayout;
        TextView viewNumView;
        TextView likeNumView;
        TextView commentNumView;
        View keepButton;
        View deleteButton;

        public SnapshotHolder(View itemView) {
            super(itemView);
            snapshotLayout = itemView.findViewById(R.id.layout_snapshot_story);
            lastStoryThumb = (ImageView) snapshotLayout.findViewById(R.id.iv_last_story);
            lastStoryLayout = snapshotLayout.findViewById(R.id.layout_last_story);
            gifView = (ImageView) snapshotLayout.findViewById(R.id.image_spapshot_gif);
            tipsView = (TextView) snapshotLayout.findViewById(R.id.tv_des_tips);
            arrowView = (ImageView) snapshotLayout.findViewById(R.id.arrow_down);
            selfStoryLayout = itemView.findViewById(R.id.layout_self_story_list);
            snapchatIcon = (ImageView) selfStoryLayout.findViewById(R.id.circular_snapchat_icon);
            sendTimeView = (TextView) selfStoryLayout.findViewById(R.id.tv_send_time);
            viewLayout = (LinearLayout) selfStoryLayout.findViewById(R.id.view_layout);
            viewNumView = (TextView) selfStoryLayout.findViewById(R.id.tv_view_num);
            likeLayout = (LinearLayout) selfStoryLayout.findViewById(R.id.like_layout);
            likeNumView = (TextView) selfStoryLayout.findViewById(R.id.tv_like_num);
            commentLayout = (LinearLayout) selfStoryLayout.findViewById(R.id.comment_layout);
            commentNumView = (TextView) selfStoryLayout.findViewById(R.id.tv_comment_num);

            failedLayout = selfStoryLayout.findViewById(R.id.layout_failed);
            keepButton = selfStoryLayout.findViewById(R.id.iv_failed_keep);
            deleteButton = selfStoryLayout.findViewById(R.id.iv_failed_delete);
        }
    }

    private static class GridItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;

        public GridItemHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.image_icon);
            nameView = (TextView) itemView.findViewById(R.id.text_name);
        }
    }

    private static class ChannelHolder extends RecyclerView.ViewHolder {
        ImageView  iconView;
        ImageView  picView;
        TextView nameView;
        View container;

        public ChannelHolder(View itemView) {
            super(itemView);
            container=itemView.findViewById(R.id.layout_hor);
            nameView = (TextView) itemView.findViewById(R.id.text_channel_name);
            iconView = (ImageView) itemView.findViewById(R.id.image_channel_icon);
            picView=(ImageView)itemView.findViewById(R.id.image_channel_pic);
        }
    }

    /**
     * Placeholder row for an empty friend list, with the all-friend link.
     */
    private static class AllFriendHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView titleView;

        public AllFriendHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_all_friend_story);
            titleView = (TextView) itemView.findViewById(R.id.tv_all_friend_story);
        }
    }

    static class WebAdHolder extends RecyclerView.ViewHolder{
        WebView webView;
        /**
         * Field initialisers run before the constructor body, so this per-holder client exists
         * when setWebViewClient is called.
         */
        private WebViewClient webViewClient=new StoryListAdapter.WebViewLogClient(this);
        public WebAdHolder(View itemView) {
            super(itemView);
            webView=(WebView)itemView.findViewById(R.id.web_ad);
            //Settings
            WebSettings settings=webView.getSettings();
            settings.setAllowFileAccess(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
            settings.setDisplayZoomControls(false);
            webView.setWebViewClient(webViewClient);
        }
    }

    /**
     * Shrinks the spaces between title characters to half size: index 1 of the two-character
     * featured title, and indexes 1, 3 and 5, the three spaces of a four-character title such as
     * the friend title. A non-featured title shorter than 6 characters makes setSpan throw.
     */
    private SpannableString buildTitleSpan(int type,String title){
        SpannableString spanTitle = new SpannableString(title);
        if(type==TYPE_FEATURED_STORY){
            spanTitle.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            spanTitle.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTitle.setSpan(new RelativeSizeSpan(0.5f), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTitle.setSpan(new RelativeSizeSpan(0.5f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return  spanTitle;
    }

    /**
     * Receives own-story row clicks with the adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives buddy row long presses; the adapter ignores the return value and always consumes
     * the press.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

}
