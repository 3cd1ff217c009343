/*
 * Shows one story as a child row under a story group in the expandable list, and opens the story
 * pager when that row is tapped. bind() keeps the story and the owning StoryPersonAdapter;
 * onClick() later asks that adapter for its parent groups to pick the list to page through. Rows
 * with indexType 0 show view, like and comment counts, or a sending or failed state when the story
 * is a local snapshot; other index types hide the detail block. A tap before any bind with a
 * non-null story does nothing.
 */
package com.lorvelix.story.ui.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.lorvelix.campus.R;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.story.model.StoryGroup;
import com.lorvelix.story.model.UserStoryGroup;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class StoryDetailViewHolder extends ChildViewHolder implements View.OnClickListener {
    /**
     * Also used by StoryGroupViewHolder for its thumbnail; RGB_565 and in-sample scaling keep
     * decoded bitmaps small, and the transparent placeholder shows while an image loads.
     */
    public static DisplayImageOptions storyImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(true)
            .showImageOnLoading(R.color.transparent)
            .displayer(new FadeInBitmapDisplayer(500, true, false, false))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheOnDisk(true)
            .build();

    private TextView timeView;
    private View detailLayout;
    private TextView titleView;
    private ImageView thumbView;

    private LinearLayout viewLayout;
    private TextView viewNumView;
    private LinearLayout likeLayout;
    private TextView likeNumView;
    private LinearLayout commentLayout;
    private TextView commentNumView;

    private View failedLayout;
    private View keepView;
    private View deleteView;

    private StoryInfo story;
    private StoryPersonAdapter listener;


    public StoryDetailViewHolder(View itemView) {
        super(itemView);
        timeView = (TextView) itemView.findViewById(R.id.tv_send_time);
        detailLayout = itemView.findViewById(R.id.layout_story_detail);
        titleView = (TextView) itemView.findViewById(R.id.text_story_title);
        thumbView = (ImageView) itemView.findViewById(R.id.image_story_thumb);

        viewLayout = (LinearLayout) itemView.findViewById(R.id.view_layout);
        viewNumView = (TextView) itemView.findViewById(R.id.tv_view_num);
        likeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
        likeNumView = (TextView) itemView.findViewById(R.id.tv_like_num);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
        commentNumView = (TextView) itemView.findViewById(R.id.tv_comment_num);

        failedLayout = itemView.findViewById(R.id.layout_failed);
        keepView = itemView.findViewById(R.id.iv_failed_keep);
        deleteView = itemView.findViewById(R.id.iv_failed_delete);

    }

    public void setClickListener() {
        this.itemView.setOnClickListener(this);
    }

    /**
     * position is used only for the failed snapshot's delete tag; listener supplies the context
     * for time formatting and, on click, the group list.
     */
    public void bind(int position, StoryInfo item, StoryPersonAdapter listener) {
        story = item;
        this.listener = listener;
        if (story != null) {
            // A snapshot row replaces this request with its local thumbnail a few lines below.
            UrlImageLoader.sharedInstance().displayImage(FileManager.getMomentThumbnailUrl(item.thumbnail), thumbView, storyImageOptions);

            titleView.setText(item.title);
            timeView.setText(CommonUtil.getStoryFormatTime(true, listener.getContext(), item.ctime));
            // Reset first because holders are recycled: a row that last showed a failed snapshot
            // would otherwise keep the failure bar and the warning icon.
            ViewUtils.hide(failedLayout);
            timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Only indexType 0 rows fill the detail area; onClick pages such rows through the
            // first parent group.
            if (item.indexType == 0) {
                if (item.isSnapShot) {
                    Snapshot shot = item.snapshot;
                    UrlImageLoader.sharedInstance().displayImage("file://" + shot.local_thumbnail_path, thumbView, storyImageOptions);
                    // While sending, only a status text shows; once not sending, the row shows a
                    // failure text with a warning icon and the keep and delete controls.
                    if (shot.is_sending) {
                        timeView.setText("发送中...");
                    } else {
                        timeView.setText("发送失败，点击重试");
                        timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_icon_failed_warning, 0, 0, 0);
                        ViewUtils.show(failedLayout);
                        // The delete view carries both the position and the story under two
                        // separate tag keys, while the keep view holds the story as its plain tag.
                        keepView.setTag(item);
                        deleteView.setTag(R.id.tag_adapter_position, position);
                        deleteView.setTag(R.id.iv_failed_delete, item);
                    }
                    // Snapshot rows never show the three counters.
                    ViewUtils.hide(viewLayout);
                    ViewUtils.hide(likeLayout);
                    ViewUtils.hide(commentLayout);
                } else {
                    ViewUtils.show(detailLayout);
                    // viewnum and commentnum are strings, so empty and "0" both hide their
                    // counter; goodnum is an int and hides only at 0.
                    if (!TextUtils.isEmpty(story.viewnum) && !"0".equals(item.viewnum)) {
                        ViewUtils.show(viewLayout);
                        viewNumView.setText(item.viewnum);
                    } else {
                        ViewUtils.hide(viewLayout);
                    }
                    if (item.goodnum != 0) {
                        ViewUtils.show(likeLayout);
                        likeNumView.setText(String.valueOf(item.goodnum));
                    } else {
                        ViewUtils.hide(likeLayout);
                    }
                    if (!TextUtils.isEmpty(story.commentnum) && !"0".equals(item.commentnum)) {
                        ViewUtils.show(commentLayout);
                        commentNumView.setText(item.commentnum);
                    } else {
                        ViewUtils.hide(commentLayout);
                    }
                }
            } else {
                ViewUtils.hide(detailLayout);
            }
        }
        // Runs even for a null story; onClick then returns at its null check.
        setClickListener();
    }

    @Override
    public void onClick(View v) {
        if (story == null) {
            return;
        }
        // The group list is read at tap time, so it reflects the adapter's current groups rather
        // than those at bind time.
        List<? extends ParentListItem> items = listener.getParentItemList();
        if (story.indexType == 0) {
            // Assumes the first parent is a StoryGroup whose stories form an ArrayList; indexOf
            // matches by equals, so if this story is third in the list the pager opens at 2.
            ArrayList<StoryInfo> ss = (ArrayList<StoryInfo>) ((StoryGroup) items.get(0)).getStories();
            if (!ss.isEmpty()) {
                int pos = ss.indexOf(story);
                StoryFinalPagerActivity.startListAt(v.getContext(), ss, pos);
            }
        } else {
            // Looks for the first group not marked as mine that is a UserStoryGroup whose user jid
            // equals the story's jid; pos stays -1 when none matches.
            int pos = -1;
            for (int i = 0; i < items.size(); i++) {
                StoryGroup group = (StoryGroup) items.get(i);
                if (!group.isMine() && group instanceof UserStoryGroup) {
                    UserStoryGroup user = (UserStoryGroup) group;
                    if (user.user.userInfo.jid.equals(story.jid)) {
                        pos = i;
                        break;
                    }
                }
            }
            LogUtils.log("WTEST", "pos:" + pos);
            // No match, or a matching group with no stories, opens nothing.
            if (pos >= 0) {
                ArrayList<StoryInfo> ss = (ArrayList<StoryInfo>) ((StoryGroup) items.get(pos)).getStories();
                if (!ss.isEmpty()) {
                    int storyPos = ss.indexOf(story);
                    StoryFinalPagerActivity.startStories(v.getContext(), ss, storyPos);
                }
            }
        }
    }
}
