/*
 * Shows a group's members in a grid, optionally followed by one extra cell, and drives the removal
 * of members. Tapping the extra cell switches delete mode through GridItemClickListener. In delete
 * mode every member except the first shows a reduce icon, and its DeleteButtonClickListener opens
 * a confirmation dialog. Confirming calls GroupEngine; on success RemoveMemberSuccessTask drops
 * the member from the list, refreshes the grid and notifies deleteListener. The helper classes
 * read and write members, deleteMode, deleteDialog, groupId and context directly.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.group.FileManager;
import com.lorvelix.entity.GroupMember;
import com.lorvelix.image.RoundedFadeInBitmapDisplayer;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.MsgDetailPanelView;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

    List<GroupMember> members;
    Context context;

    private DisplayImageOptions displayOptions;
    private boolean showExtraItem;
    /**
     * Set to 1 when the extra cell is tapped and back to 0 on the next tap; getView shows reduce
     * icons only when it is 1.
     */
    int deleteMode = 0;
    /**
     * Replaced on every showDeleteDialog call; the cancel, failure and success paths all dismiss
     * whichever dialog was stored here last.
     */
    Dialog deleteDialog;
    MsgDetailPanelView.onDeteleBack deleteListener;
    long groupId;

    /**
     * One instance serves all rows; the member it acts on comes from the tapped icon's tag.
     */
    View.OnClickListener deleteButtonListener = new DeleteButtonClickListener(this);

    protected void showDeleteDialog(final GroupMember member) {
        // A new dialog is built for each chosen member, so the confirm listener always holds the
        // member that was tapped.
        deleteDialog = DialogUtils.generateDialog(context, R.string.msg_detail_del_dialog_tip,
                new ConfirmDeleteClickListener(this, member), new CancelDialogClickListener(this));

        if(!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    public GroupMemberAdapter(List<GroupMember> members, boolean showExtraItem, long groupId, Context context) {
        this.members = members;
        this.context = context;
        this.showExtraItem = showExtraItem;
        this.groupId = groupId;
        // Avatar options cache images in memory and on disk, decode to RGB_565 with IN_SAMPLE_INT
        // scaling, and draw through a rounded fade-in displayer whose corner size is 8dp converted
        // to pixels.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(null)
                .cacheInMemory(true).considerExifParams(true)
                .displayer(new RoundedFadeInBitmapDisplayer(SystemUtils.dpToPx(context, 8.0F), 500))
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        // The extra cell comes after the members: with 5 members and showExtraItem set, the count
        // is 6 and the extra cell is position 5.
        return showExtraItem ? members.size() + 1 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    public GroupMember getMember(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_grid_group_msg_detail_item, null);
        }

        ViewHolder holder;

        if (convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.default_avatar);
            holder.reduceView = (ImageView) convertView.findViewById(R.id.reduce_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.grid_name_tv);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.group_del_btn);
            convertView.setTag(holder);
        }

        // adjust the visibility of the btn_reduce
        holder.reduceView.setVisibility(View.GONE);
        // Each bind resets visibility and the enabled state first, because a recycled cell may
        // have been the extra cell or a delete-mode cell.
        holder.deleteView.setVisibility(View.GONE);
        holder.avatarView.setVisibility(View.VISIBLE);
        convertView.setEnabled(true);

        // The extra cell hides the avatar, shows only the delete image and gets a blank name.
        if (showExtraItem && position == members.size()) {
            holder.avatarView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.nameView.setText(" ");
        } else {
            GroupMember member = members.get(position);
            if (member != null) {
                // FileManager turns the member's avatar field into a download URL before the image
                // is loaded.
                ImageLoader.getInstance().displayImage(FileManager.buildDownloadUrl(member.avatar, true, "avatar"),
                        holder.avatarView, displayOptions);
                holder.nameView.setText(member.nickname);
                // Position 0 never gets a reduce icon, so the first member in the list cannot be
                // removed from this grid.
                if (deleteMode == 1 && 0 != position) {
                    holder.reduceView.setVisibility(View.VISIBLE);
                    holder.reduceView.setTag(member);
                    holder.reduceView.setOnClickListener(deleteButtonListener);
                    // A disabled view does not deliver its own clicks, so in delete mode only the
                    // reduce icon responds on this cell.
                    convertView.setEnabled(false);
                }
            }
        }
        // A new listener is made on each bind and captures this position, which
        // GridItemClickListener compares with members.size().
        convertView.setOnClickListener(new GridItemClickListener(this, position));
        return convertView;
    }

    class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        ImageView reduceView;
        ImageView deleteView;
    }

    /**
     * Called by RemoveMemberSuccessTask with the removed member; it may be left null.
     */
    public void setDeleteListener(MsgDetailPanelView.onDeteleBack deleteListener) {
        this.deleteListener = deleteListener;
    }

}
