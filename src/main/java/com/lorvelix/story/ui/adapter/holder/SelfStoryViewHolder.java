/*
 * Binds one of the user's own stories as an expanded row and hides the collapsed header part of
 * the shared layout. A snapshot row shows its local thumbnail and either a sending state or a
 * failed state; in the failed state the keep and delete buttons are tagged with the story and the
 * row position for FailedSnapshotClickListener. A posted story shows its server thumbnail, its
 * time, and its view, like and comment counts. pendingPath carries the saved file from
 * SnapshotSaveTask to saveToGallery, which runs a media scan on it.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.model.StoryItemContent;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.ui.tools.ViewUtils;

@ViewHolder(type = 1)
public class SelfStoryViewHolder extends StoryBaseViewHolder {

    static final String TAG = SelfStoryViewHolder.class.getSimpleName();
    Context context;
    private View snapshotLayout; // 随手拍折叠
    private View selfStoryLayout;
    private ImageView snapIcon;
    private TextView sendTimeText;
    private LinearLayout viewLayout;
    private TextView viewNumText;
    private LinearLayout likeLayout;
    private TextView likeNumText;
    private LinearLayout commentLayout;
    private TextView commentNumText;
    private View failedLayout; // 发送失败
    private View keepIcon;
    private View deleteIcon;

    /**
     * Adapter from the most recent bind, which FailedSnapshotClickListener uses to remove a
     * deleted row.
     */
    AnnotatedRecyclerAdapter adapter;
    /**
     * 保存到手机的文件路径
     */
    String pendingPath;

    /**
     * One listener per holder serves both the keep and delete buttons, telling them apart by view
     * id.
     */
    private View.OnClickListener clickListener = new FailedSnapshotClickListener(this);

    public SelfStoryViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        snapshotLayout = itemView.findViewById(R.id.layout_snapshot_story);
        selfStoryLayout = itemView.findViewById(R.id.layout_self_story_list);
        snapIcon = (ImageView) selfStoryLayout.findViewById(R.id.circular_snapchat_icon);
        sendTimeText = (TextView) selfStoryLayout.findViewById(R.id.tv_send_time);
        viewLayout = (LinearLayout) selfStoryLayout.findViewById(R.id.view_layout);
        viewNumText = (TextView) selfStoryLayout.findViewById(R.id.tv_view_num);
        likeLayout = (LinearLayout) selfStoryLayout.findViewById(R.id.like_layout);
        likeNumText = (TextView) selfStoryLayout.findViewById(R.id.tv_like_num);
        commentLayout = (LinearLayout) selfStoryLayout.findViewById(R.id.comment_layout);
        commentNumText = (TextView) selfStoryLayout.findViewById(R.id.tv_comment_num);

        failedLayout = selfStoryLayout.findViewById(R.id.layout_failed);
        keepIcon = selfStoryLayout.findViewById(R.id.iv_failed_keep);
        deleteIcon = selfStoryLayout.findViewById(R.id.iv_failed_delete);
    }

    @Override
    public void onStoryClick(StoryItem item, int position, AnnotatedRecyclerAdapter adapter) {
        this.adapter = adapter;
        StoryItemContent content = item.getContent();
        if (content instanceof StoryInfo) {
            StoryInfo info = (StoryInfo) content;
            if (info != null) {
                // Every bind resets visibility and the time text icon, because a reused holder may
                // have shown a failed snapshot before.
                ViewUtils.hide(snapshotLayout);
                ViewUtils.show(selfStoryLayout);
                ViewUtils.hide(failedLayout);
                // reset
                sendTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (info.isSnapShot) {
                    Snapshot snap = info.snapshot;
                    UrlImageLoader.sharedInstance().displayImage("file://" + snap.local_thumbnail_path, snapIcon, transparentImageOptions);
                    // A snapshot that is not sending is treated as failed; only then are the keep
                    // and delete buttons shown and wired.
                    if (snap.is_sending) {
                        sendTimeText.setText("发送中...");
                    } else {
                        sendTimeText.setText("发送失败，点击重试");
                        sendTimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_icon_failed_warning, 0, 0, 0);
                        ViewUtils.show(failedLayout);
                        keepIcon.setTag(info);
                        keepIcon.setOnClickListener(clickListener);
                        // The delete button holds two tags under separate keys, the row position
                        // and the story, while the keep button uses the plain tag for the story
                        // alone.
                        deleteIcon.setTag(R.id.tag_adapter_position, position);
                        deleteIcon.setTag(R.id.iv_failed_delete, info);
                        deleteIcon.setOnClickListener(clickListener);
                    }
                    // Snapshot rows never show view, like or comment counts.
                    ViewUtils.hide(viewLayout);
                    ViewUtils.hide(likeLayout);
                    ViewUtils.hide(commentLayout);
                } else {
                    String thumbUrl = FileManager.getMomentThumbnailUrl(info.thumbnail);
                    UrlImageLoader.sharedInstance().displayImage(thumbUrl, snapIcon, transparentImageOptions);
                    sendTimeText.setText(CommonUtil.getStoryFormatTime(true, context, info.ctime));
                    // View and comment counts are strings, so only the exact text "0" hides them,
                    // while the like count is an int compared with 0. Example: viewnum "12",
                    // goodnum 0 and commentnum "0" show only the view count.
                    if (!info.viewnum.equals("0")) {
                        ViewUtils.show(viewLayout);
                        viewNumText.setText(info.viewnum);
                    } else {
                        ViewUtils.hide(viewLayout);
                    }
                    if (info.goodnum != 0) {
                        ViewUtils.show(likeLayout);
                        likeNumText.setText(String.valueOf(info.goodnum));
                    } else {
                        ViewUtils.hide(likeLayout);
                    }
                    if (!info.commentnum.equals("0")) {
                        ViewUtils.show(commentLayout);
                        commentNumText.setText(info.commentnum);
                    } else {
                        ViewUtils.hide(commentLayout);
                    }
                }
                itemView.setOnClickListener(new SelfStoryClickListener(SelfStoryViewHolder.this, adapter, position));
            }
        }
    }

    /**
     * Runs a media scan on the saved file so the system can index it as media; an empty or null
     * path starts no scan.
     */
    final void saveToGallery(final String pendingPath) {
        if (!TextUtils.isEmpty(pendingPath)) {
            MediaScannerConnection.scanFile(context,
                    new String[]{pendingPath}, null, new MediaScanListener(this));
        }
    }
}
