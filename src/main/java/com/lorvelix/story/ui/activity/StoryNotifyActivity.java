/*
 * Notification list for story events, built on BaseNotifyActivity. This class supplies the data
 * class, the message type codes and the row binding. Each row shows the sender's name and avatar,
 * a relative time, text chosen by message type, the story thumbnail, and markers for a deleted
 * comment or story. Tapping a row opens the story pager from that notification.
 */
package com.lorvelix.story.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.controller.activity.BaseNotifyActivity;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.db.bean.BaseNotifyMsgWarper;
import com.lorvelix.group.FileManager;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.utils.TimeUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StoryNotifyActivity extends BaseNotifyActivity {
    /**
     * One listener serves all rows; bindItemView tags each avatar with its row's message.
     */
    private View.OnClickListener clickListener = new NotifyAvatarClickListener(this);

    @Override
    protected View getViewImpl(BaseNotifyMsgWarper warper, int position, View view, ViewGroup parent) {
        return bindItemView((StoryNotifyMsg)warper, position, view, parent);
    }

    @Override
    protected Class<StoryNotifyMsg> getDataClass() {
        return StoryNotifyMsg.class;
    }

    @Override
    protected int[] initMsgTypes() {
        // These are the three type codes that bindItemView tells apart. 1001339 and 1001337 get
        // fixed text, and the remaining code, 1001338, shows the comment.
        return new int[]{1001339, 1001338, 1001337};
    }

    @Override
    protected void onClickItem(Object clickItem) {
        // Items of any other class are ignored. The pager receives both the notification and its
        // inner mMsg.
        if (clickItem != null&& clickItem instanceof StoryNotifyMsg) {
            StoryNotifyMsg msg =  (StoryNotifyMsg) clickItem;
            StoryFinalPagerActivity.startFromNotify(this, msg, msg.mMsg);
        }
    }

    /**
     * Caches a row's child views as the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class NotifyViewHolder {
        ImageView avatarView;
        ImageView resView;
        TextView contentView;
        TextView nameView;
        TextView timeView;

        /**
         * These two markers are switched against contentView to show that a comment or a story was
         * deleted.
         */
        TextView commentDeletedView;
        View storyDeletedView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a white status bar tint before initTitleBar styles the title and the clear button
        // in dark text.
        mTintManager.setStatusBarTintColor(getResources().getColor(R.color.white));
        setStatusBarWhiteMode(this);
        initTitleBar();
    }

    private void initTitleBar() {
        mTvTitle.setTextColor(getResources().getColor(R.color.c333333));
        mTvTitle.setText(R.string.notification);

        mBtnClear.setVisibility(View.VISIBLE);
        mBtnClear.setTextColor(getResources().getColor(R.color.c333333));
    }

    protected View bindItemView(StoryNotifyMsg warper, int position, View convertView, ViewGroup parent) {
        NotifyViewHolder holder;
        // A null convertView means a new row, so it is inflated and its views are cached.
        // Otherwise the cached holder is taken back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_story_notify, parent, false);
            holder = new NotifyViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.resView = (ImageView) convertView.findViewById(R.id.iv_res);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.commentDeletedView = (TextView)convertView.findViewById(R.id.tv_comment_deleted);
            holder.storyDeletedView = convertView.findViewById(R.id.tv_story_deleted);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (NotifyViewHolder) convertView.getTag();
        }

        holder.nameView.setText(CommonUtil.getDisplayName(warper.userInfo.jid, warper.userInfo.name, false));
        // _time is treated as seconds. The 1000L literal makes the product long, so 1,700,000,000
        // seconds becomes 1,700,000,000,000 ms instead of overflowing int.
        holder.timeView.setText(TimeUtils.formatDateShort(mContext, warper.mMsg._time * 1000L, true));
        // Both visibility states are reset on every bind, because a recycled row may still show a
        // previous message's deleted-comment state.
        holder.commentDeletedView.setVisibility(View.INVISIBLE);
        holder.contentView.setVisibility(View.VISIBLE);
        if (warper.mMsg.msg_type == 1001339) {
            holder.contentView.setText("赞了你的随手拍");
        }else if(warper.mMsg.msg_type == 1001337) {
            holder.contentView.setText("跟你合拍了故事");
        }else {
            // An auditStat of -1 hides the comment text and shows the deleted-comment label
            // instead. INVISIBLE keeps the text's space, so the row keeps its layout.
            if (warper.commentInfo.auditStat != -1) {
                holder.contentView.setText(EmoticonManager.getInstance(mContext).addScaledEmoticonSpans(warper.commentInfo.commentContent, holder.contentView.getTextSize()));
            }else {
                holder.contentView.setVisibility(View.INVISIBLE);
                holder.commentDeletedView.setVisibility(View.VISIBLE);
            }
        }
        // The avatar's tag holds this row's message, so the shared click listener is bound to the
        // right data.
        holder.avatarView.setTag(warper);
        holder.avatarView.setOnClickListener(clickListener);

        if (warper.storyInfo.isDeleted) {
            holder.storyDeletedView.setVisibility(View.VISIBLE);
        } else {
            holder.storyDeletedView.setVisibility(View.INVISIBLE);
        }

        // The thumbnail URL is built from the story's thumbnail with the "moment" category, and
        // the avatar is loaded from the sender's gender and avatar value.
        ImageLoader.getInstance().displayImage(FileManager.buildDownloadUrl(warper.storyInfo.thumbnail, true, "moment"), holder.resView);
        ImageUtils.displayAvatar(holder.avatarView, warper.userInfo.gender, warper.userInfo.avatar);
        return convertView;
    }

}
