/*
 * Binds a list of UserInfo to a RecyclerView, with one caller-supplied header at position 0 and
 * one classmate row per user after it. Each bind attaches new small listener objects that hold
 * this adapter, the user and the adapter position. These handle the profile click, the add-friend
 * button and, in mode 2, a long-click ignore menu. Network replies come back through callbacks
 * that post runnables to the activity's UI thread, which then edit users and notify this adapter.
 * progressDialog, listDialog and menuItems are package-visible state that those helpers read and
 * write.
 */
package com.lorvelix.members.adapter;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.network.http.data.FriendApi;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.List;

public class ClassmatesAdapter extends RecyclerView.Adapter {

    /**
     * ProfileClickListener uses this tag when it logs a user.
     */
    final static String TAG = ClassmatesAdapter.class.getSimpleName();

    /**
     * Set this through setHeaderView before the first layout, because position 0 always wraps it
     * in a HeaderViewHolder.
     */
    private View headerView;
    /**
     * The header is chosen only by position, so these codes just need to differ from each other.
     */
    private int headerType = 1;
    private int itemType = 2;
    QDActivity activity;
    /**
     * The list the caller passed in is kept by reference, not copied. Adapter position p maps to
     * users.get(p - 1), so removing a user must be followed by the matching notify calls.
     */
    List<UserInfo> users;
    // 1 shows follower counts, 2 shows grades and allows ignoring by long click
    int mode = 1;
    /**
     * Rebuilt by ItemLongClickListener on each long click; menuItems is filled once and reused.
     */
    Dialog listDialog;
    /**
     * Replaced on each sendRecommendRequest, and dismissed by the ignore runnables.
     */
    QdProgressDialog progressDialog;
    List<String> menuItems;


    public ClassmatesAdapter(QDActivity activity, List<UserInfo> users) {
        this.activity = activity;
        this.users = users;

    }

    /**
     * Sends no notify, so rows that are already bound keep their old layout until they are
     * rebound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty users list, getItemCount is 1, so only the header shows.
        return position == 0 ? headerType : itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == headerType) {
            viewHolder = new HeaderViewHolder(this, headerView);
        } else {
            // Inflating with a null root means the item's own layout_* attributes are not applied
            // against the RecyclerView.
            View contentView = LayoutInflater.from(activity).inflate(R.layout.item_classmates_found, null);
            viewHolder = new ClassmatesViewHolder(contentView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType != headerType) {
            ClassmatesViewHolder classmatesViewHolder = (ClassmatesViewHolder) holder;
            // position 0 is the header
            final UserInfo userInfo = users.get(position - 1);
            if (mode == 1) {
                classmatesViewHolder.lineTopView.setVisibility(View.VISIBLE);
                classmatesViewHolder.lineBottomView.setVisibility(View.GONE);
                // A count of null or "0" uses INVISIBLE rather than GONE, so the row keeps the
                // same width either way.
                if (userInfo.followers_num == null || userInfo.followers_num.equals("0")) {
                    classmatesViewHolder.friendsInfoView.setVisibility(View.INVISIBLE);
                } else {
                    classmatesViewHolder.friendsInfoView.setVisibility(View.VISIBLE);
                    classmatesViewHolder.friendNumberView.setText(userInfo.followers_num);
                }
                classmatesViewHolder.schoolInfoView.setText(userInfo.campus_name+" "+userInfo.campus_dept_name);
            } else {
                classmatesViewHolder.lineTopView.setVisibility(View.GONE);
                classmatesViewHolder.lineBottomView.setVisibility(View.VISIBLE);
                classmatesViewHolder.friendsInfoView.setVisibility(View.INVISIBLE);
                // Mode 2 adds the grade name, worked out from campus_type and grade, and never
                // shows the follower block.
                classmatesViewHolder.schoolInfoView.setText(userInfo.campus_name+" "+userInfo.campus_dept_name+" "+ BuddyManager.getGradeName(this.activity,userInfo.campus_type,userInfo.grade));
            }
            ImageUtils.displayAvatar(classmatesViewHolder.avatarView, userInfo.gender, userInfo.avatar);
            classmatesViewHolder.nameView.setText(userInfo.name);
            // isEmpty treats null and "" alike, and GONE collapses the status line.
            if (TextUtils.isEmpty(userInfo.status)) {
                classmatesViewHolder.recentStatusView.setVisibility(View.GONE);
            } else {
                classmatesViewHolder.recentStatusView.setVisibility(View.VISIBLE);
                classmatesViewHolder.recentStatusView.setText(userInfo.status);
            }
            // Any is_friend other than 0 shows the confirm image and disables the button, so the
            // request can't be sent again.
            if (userInfo.is_friend == 0) {
                classmatesViewHolder.addFriendView.setImageResource(R.drawable.content_button_friend_selector);
                classmatesViewHolder.addFriendView.setEnabled(true);
            } else {
                classmatesViewHolder.addFriendView.setImageResource(R.drawable.content_button_confirm_normal);
                classmatesViewHolder.addFriendView.setEnabled(false);
            }
            // The listeners capture position at bind time. After an ignore removes a row, the
            // later rows are rebound so their listeners get the shifted positions.
            classmatesViewHolder.addFriendView.setOnClickListener(new ClassmateAddFriendClickListener(this, userInfo, position));
            classmatesViewHolder.horizontalLayout.setOnLongClickListener(new ItemLongClickListener(this, userInfo, position));
            classmatesViewHolder.horizontalLayout.setOnClickListener(new ProfileClickListener(this, userInfo));
        }
    }

    /**
     * Shows a fresh loading dialog and sends checkFriend for userId. IgnoreCallback keeps the
     * adapter position, header included, so that on a "succ" reply the row at users.get(position -
     * 1) is removed.
     */
    final void sendRecommendRequest(final int position, final String userId) {
        progressDialog = QdProgressDialog.createLoadingDialog(activity, "");
        progressDialog.show();
        new FriendApi().checkFriend(userId, new IgnoreCallback(this, position));
    }

    @Override
    public int getItemCount() {
        // The +1 is the header row.
        return users.size() + 1;
    }

    class ClassmatesViewHolder extends RecyclerView.ViewHolder {

        private ImageView lineTopView;
        private ImageView lineBottomView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView schoolInfoView;
        private TextView recentStatusView;
        private View friendsInfoView;
        private TextView friendNumberView;
        private ImageView addFriendView;
        private View horizontalLayout;

        public ClassmatesViewHolder(View view) {
            super(view);
            lineTopView = (ImageView) view.findViewById(R.id.line_top);
            lineBottomView = (ImageView) view.findViewById(R.id.line_bottom);
            avatarView = (ImageView) view.findViewById(R.id.avatar);
            nameView = (TextView) view.findViewById(R.id.name);
            schoolInfoView = (TextView) view.findViewById(R.id.school_info);
            recentStatusView = (TextView) view.findViewById(R.id.recent_status);
            friendsInfoView = view.findViewById(R.id.friends_info);
            friendNumberView = (TextView) view.findViewById(R.id.tv_friend_number);
            addFriendView = (ImageView) view.findViewById(R.id.iv_add_friend);
            horizontalLayout = view.findViewById(R.id.layout_hor);
        }
    }
}
