/*
 * ListView adapter for a story's comments. Each row shows avatar, name, comment text and time, and
 * a comment rejected by audit shows a deleted label in place of its text. Deletion runs through a
 * chain of helpers: the row's delete button carries its CommentInfo as a tag,
 * CommentDeleteClickListener opens the dialog built here, CommentDeleteDialogListener sends the
 * request, and CommentDeleteCallBack removes the comment through removeComment and refreshes. The
 * list given to the constructor is kept by reference, so setComments, addCommentFirst and
 * appendComments change the caller's list too.
 */
package com.lorvelix.story.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.data.CommentInfo;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryCommentAdapter extends BaseAdapter {
    Context context;
    StoryInfo storyInfo;
    Fragment fragment;
    private List<CommentInfo> comments = new ArrayList<>();

    /**
     * The context comes from the fragment's activity, so the fragment must already be attached
     * when the adapter is built; otherwise getActivity gives null.
     */
    public StoryCommentAdapter(Fragment fragment, List<CommentInfo> comments, StoryInfo storyInfo) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        // The given list replaces the default empty list and is shared with the caller, not
        // copied.
        this.comments = comments;
        this.storyInfo = storyInfo;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public CommentInfo getComment(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        // Rows are recycled: a new row inflates the layout and caches its child views in a
        // CommentHolder set as the tag, and a reused row reads that holder back.
        if (convertView == null) {
            holder = new CommentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_story_comment_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.nick = (TextView) convertView.findViewById(R.id.nick);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            holder.commentDeleted = (TextView) convertView.findViewById(R.id.comment_deleted);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.delete = convertView.findViewById(R.id.delete);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        CommentInfo comment = (CommentInfo) getItem(position);

        // Clearing first keeps a recycled row from showing the previous comment's avatar, and
        // leaves it empty when the comment has no user info.
        holder.avatar.setImageDrawable(null);
        boolean isMe = false;
        if (comment.userInfo != null) {
            // The delete button is offered only on the current user's own comments, found by
            // comparing jids; this needs UserSession to have a current user.
            isMe = UserSession.getCurrentUser().jid.equals(comment.userInfo.jid);
            holder.nick.setText(comment.userInfo.name);

            ImageUtils.displayAvatar(holder.avatar, comment.userInfo.gender, comment.userInfo.avatar);
        } else {
            // Without user info, isMe stays false, so the branches below also keep the button
            // hidden.
            holder.delete.setVisibility(View.GONE);
        }

        // getVisibility returns 0 unless auditStat is -1. A rejected comment shows only the
        // deleted label and never the delete button, even on the user's own comment.
        if(getVisibility(comment)==0){
            holder.comment.setText(EmoticonManager.getInstance(context).addScaledEmoticonSpans(comment.comment, holder.comment.getTextSize()));

            holder.comment.setVisibility(View.VISIBLE);
            holder.commentDeleted.setVisibility(View.GONE);
            if (isMe) {
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.delete.setVisibility(View.GONE);
            }
        }else{
            holder.commentDeleted.setVisibility(View.VISIBLE);
            holder.comment.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
        }

        ((View) holder.avatar.getParent()).setOnClickListener(new CommentAvatarClickListener(this, comment));

        // The tag is how CommentDeleteClickListener finds the comment to delete, so it is reset on
        // every bind; otherwise a recycled row would keep a stale comment.
        holder.delete.setTag(comment);
        holder.delete.setOnClickListener(new CommentDeleteClickListener(this));
        holder.time.setText(CommonUtil.getFormatTime(context, comment.ctime));

        return convertView;
    }

    /**
     * Holds the most recently shown delete dialog; CommentDeleteDialogListener dismisses it
     * through this field.
     */
    Dialog dialog;

    public void showDeleteDialog(CommentInfo info) {
        ArrayList<String> datas = new ArrayList<>(2);
        datas.add("删除这条评论");
        datas.add("取消");
        // Entry 0 is delete and entry 1 is cancel, matching the positions that
        // CommentDeleteDialogListener checks.
        dialog = DialogUtils.generateListDialog(context, datas, new CommentDeleteDialogListener(this, info));
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Removes by equals; a null list is skipped, and a comment that is not present is simply not
     * removed.
     */
    final void removeComment(CommentInfo c) {
        if (comments != null) {
            comments.remove(c);
        }
    }

    public class CommentHolder {
        ImageView avatar;
        TextView nick;
        TextView comment;
        View commentDeleted;
        TextView time;
        View delete;
        View divider;
    }

    public void setComments(List<CommentInfo> comments) {
        // Copying first matters when the argument is the very list this adapter holds: clearing it
        // directly would empty the source before addAll read it.
        List<CommentInfo> copy = new ArrayList<>(comments);
        this.comments.clear();
        this.comments.addAll(copy);
        notifyDataSetChanged();
    }

    public List<CommentInfo> getComments() {
        return comments;
    }

    public void addCommentFirst(CommentInfo comment) {
        this.comments.add(0, comment);
        notifyDataSetChanged();
    }

    public void appendComments(List<CommentInfo> list) {
        comments.addAll(list);
        notifyDataSetChanged();
    }

    // 0 when the comment may be shown, -1 when it was rejected by audit
    public static int getVisibility(CommentInfo info) {
        // For example, auditStat 0 or 1 both give 0 (shown); only -1 gives -1.
        if (info.auditStat != -1) {
            return 0;
        } else
            return -1;
    }
}
