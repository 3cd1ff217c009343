/*
 * Binds the header row of the user's own stories and expands or collapses those story rows beneath
 * it. On bind it reads the adapter's direction and self-story list, then shows either a summary of
 * the latest story or an empty prompt with a GIF view; in the summary, pending or failed snapshot
 * counts take precedence over the story's time. DOWN means collapsed: toggleExpand, reached from
 * the arrow or from StoryListClickListener, inserts the self stories at index 1 and switches to
 * UP, or removes them and switches back, then notifies the adapter of the exact ranges.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.story.controller.StoryListMapper;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

@ViewHolder(type = 0)
public class LastStoryViewHolder extends StoryBaseViewHolder {

    private static final String TAG = LastStoryViewHolder.class.getSimpleName();
    Context context;
    private View snapshotLayout; // 折叠层

    private ImageView lastStoryImage;
    private View lastStoryLayout;
    private ImageView gifView;
    private TextView descText;
    private ImageView arrowView;
    private View selfStoryLayout; //展开层
    /**
     * Copy of the adapter's direction taken at bind time; toggleExpand branches on this copy, not
     * on a fresh read from the adapter.
     */
    private StoryAdapter.Direction expandState;
    private GifDrawable gifDrawable = null;
    /**
     * One arrow listener per holder, reused on every bind.
     */
    private View.OnClickListener arrowClickListener = new ArrowClickListener(this);
    /**
     * Set on each bind; before the first bind it is null, and toggleExpand then does nothing.
     */
    AnnotatedRecyclerAdapter adapter;

    public LastStoryViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        snapshotLayout = itemView.findViewById(R.id.layout_snapshot_story);
        lastStoryImage = (ImageView) snapshotLayout.findViewById(R.id.iv_last_story);
        lastStoryLayout = snapshotLayout.findViewById(R.id.layout_last_story);
        gifView = (ImageView) snapshotLayout.findViewById(R.id.image_spapshot_gif);
        descText = (TextView) snapshotLayout.findViewById(R.id.tv_des_tips);
        arrowView = (ImageView) snapshotLayout.findViewById(R.id.arrow_down);
        selfStoryLayout = itemView.findViewById(R.id.layout_self_story_list);
    }

    @Override
    public void onStoryClick(StoryItem item, int position, AnnotatedRecyclerAdapter adapter) {
        this.adapter = adapter;
        if (adapter instanceof StoryAdapter) {
            expandState = ((StoryAdapter) adapter).getDirection();
            ViewUtils.show(snapshotLayout);
            ViewUtils.hide(selfStoryLayout);
            // The mapped list must be an ArrayList, as the cast requires; it is also handed to
            // StoryListClickListener, which clears it on click.
            ArrayList<StoryInfo> storyList
                    = (ArrayList<StoryInfo>) StoryListMapper.toStoryInfos(((StoryAdapter) adapter).getSelfStories());
            LogUtils.log(TAG, "storyList size >>> " + storyList.size());

            if (storyList != null && !storyList.isEmpty()) {
                ViewUtils.show(lastStoryLayout);
                ViewUtils.hide(gifView);
                // The first entry is shown as the latest story in the summary.
                StoryInfo lastStory = storyList.get(0);
                // count sending and failed snapshots
                int countSnapSending = 0;
                int countSnapFailed = 0;
                // Null entries and non-snapshot stories are skipped; each snapshot counts as
                // sending or, if not sending, as failed. Example: one sending and two failed
                // snapshots give countSnapSending 1 and countSnapFailed 2, so the text shows the
                // failed count of 2 with the warning icon.
                for (StoryInfo info : storyList) {
                    if (info == null)
                        continue;
                    if (!info.isSnapShot)
                        continue;
                    if (info.snapshot.is_sending) {
                        countSnapSending++;
                    } else {
                        countSnapFailed++;
                    }

                }
                LogUtils.log("WTEST", "countSnapSending:" + countSnapSending);
                LogUtils.log("WTEST", "countSnapFailed:" + countSnapFailed);
                // Clears any warning icon left from an earlier bind, since the holder is reused
                // for other data.
                descText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (countSnapSending > 0 || countSnapFailed > 0) {
                    // With snapshots pending, the latest story's image comes from its local
                    // thumbnail file if it is a snapshot, or from its server thumbnail otherwise.
                    if (lastStory.isSnapShot) {
                        Snapshot snap = lastStory.snapshot;
                        UrlImageLoader.sharedInstance().displayImage("file://" + snap.local_thumbnail_path, lastStoryImage, transparentImageOptions);
                    } else {
                        String thumbUrl = FileManager.getMomentThumbnailUrl(lastStory.thumbnail);
                        UrlImageLoader.sharedInstance().displayImage(thumbUrl, lastStoryImage, transparentImageOptions);
                    }
                    if (countSnapFailed > 0) {
                        descText.setText(countSnapFailed + "个随手拍发送失败");
                        descText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_icon_failed_warning, 0, 0, 0);
                    } else {
                        descText.setText("正在发送" + countSnapSending + "个随手拍...");
                    }
                } else {
                    String thumbUrl = FileManager.getMomentThumbnailUrl(lastStory.thumbnail);
                    UrlImageLoader.sharedInstance().displayImage(thumbUrl, lastStoryImage, transparentImageOptions);

                    descText.setText(CommonUtil.getStoryFormatTime(true, context, lastStory.ctime));
                }
                ViewUtils.show(arrowView);
                if (expandState == StoryAdapter.Direction.DOWN) {
                    arrowView.setImageResource(R.drawable.story_btn_arrow_me);
                } else {
                    arrowView.setImageResource(R.drawable.story_btn_arrow_me_up);
                }
                arrowView.setOnClickListener(arrowClickListener);
                itemView.setOnClickListener(new StoryListClickListener(LastStoryViewHolder.this,
                        storyList));
            } else {
                ViewUtils.hide(arrowView);
                ViewUtils.hide(lastStoryLayout);
                ViewUtils.show(gifView);
                descText.setText("来拍一个");
                descText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // After this check the adapter's loaded flag is always false, since setting false
                // when it is already false changes nothing.
                if (((StoryAdapter) adapter).isDataLoaded() || gifDrawable == null) {
                    ((StoryAdapter) adapter).setDataLoaded(false);
                }
                if (gifDrawable != null) {
                    gifView.setImageDrawable(gifDrawable);
                }
                itemView.setOnClickListener(new StoryFooterClickListener(LastStoryViewHolder.this));
            }
        }
    }

    /**
     * Does nothing unless the holder is bound to a StoryAdapter with a non-empty self-story list.
     */
    final void toggleExpand() {
        if (adapter instanceof StoryAdapter) {
            List<StoryItem> selfStoryComplexList = ((StoryAdapter) adapter).getSelfStories();
            LogUtils.log(TAG, "selfStoryComplexList size :" + selfStoryComplexList.size() + ";" +
                    "direct is up:" + (expandState == StoryAdapter.Direction.UP));
            if (selfStoryComplexList != null && !selfStoryComplexList.isEmpty()) {
                if (expandState == StoryAdapter.Direction.DOWN) {
                    ((StoryAdapter) adapter).setDirection(StoryAdapter.Direction.UP);
                    // Self stories go right after the header at index 1; removeAll on collapse
                    // takes out every item equal to any of them, wherever it sits.
                    adapter.getItems().addAll(1, selfStoryComplexList);
                    expandItems(selfStoryComplexList.size());
                } else {
                    ((StoryAdapter) adapter).setDirection(StoryAdapter.Direction.DOWN);
                    adapter.getItems().removeAll(selfStoryComplexList);
                    collapseItems(selfStoryComplexList.size());
                }
            }
        }
    }

    /**
     * Row 0 is redrawn for the new arrow, the count new rows are announced from index 1, and all
     * rows after them are rebound. Example: count 3 with 10 items gives rows 1 to 3 inserted and
     * rows 4 to 9, six rows, changed.
     */
    private void expandItems(int count) {
        adapter.notifyItemChanged(0);
        adapter.notifyItemRangeInserted(1, count);
        adapter.notifyItemRangeChanged(count + 1, adapter.getItemCount() - (count + 1));
    }

    /**
     * After count rows are removed from index 1, every remaining row from 0 is rebound, which also
     * redraws the header arrow.
     */
    private void collapseItems(int count) {
        adapter.notifyItemRangeRemoved(1, count);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }
}
