/*
 * Binds a flat list of UserInfo to RecyclerView rows with no header. Each row shows a name, an
 * avatar and an add-friend button whose enabled state and label follow is_friend. A row for a user
 * who is not yet a friend gets a PeopleClickListener, which lazily creates apiClient and
 * progressDialog on this adapter and sends the request. PeopleAddFriendCallback then dismisses the
 * dialog, sets is_friend to 1 and redraws the row, which switches it to the disabled, waiting
 * look.
 */
package com.lorvelix.members.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.network.http.data.FriendApi;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.List;

public class PeopleAdapter extends RecyclerView.Adapter {

    QDActivity activity;
    private List<UserInfo> users;
    FriendApi apiClient;
    private Handler handler;
    QdProgressDialog progressDialog;

    public PeopleAdapter(QDActivity activity, List<UserInfo> users, Handler handler) {
        this.activity = activity;
        this.users = users;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View people_recyclerview = activity.getLayoutInflater().inflate(R.layout.item_people_recyclerview, null);
        return new PeopleViewHolder(people_recyclerview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no header row, position is the list index.
        UserInfo userInfo = users.get(position);
        ((PeopleViewHolder)holder).nameView.setText(userInfo.name);
        ImageUtils.displayAvatar(((PeopleViewHolder)holder).avatarView, userInfo.gender, userInfo.avatar);
        ((PeopleViewHolder)holder).addFriendButton.setEnabled((userInfo.is_friend == 0) ? true : false);
        ((PeopleViewHolder)holder).addFriendButton.setText((userInfo.is_friend == 0) ? R.string.story_add_friend : R.string.add_buddy_wait_tip);
        // The click goes on the whole row, not the button. Friends get null, so a recycled holder
        // never keeps a listener left from an earlier non-friend row.
        holder.itemView.setOnClickListener((userInfo.is_friend == 0) ? new PeopleClickListener( this, userInfo, position) : null);
    }


    @Override
    public int getItemCount() {
        return users.size();
    }

    class PeopleViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        Button addFriendButton;

        public PeopleViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.iv_people_avater);
            nameView = (TextView) view.findViewById(R.id.tv_people_name);
            addFriendButton = (Button) view.findViewById(R.id.btn_add_friend);
        }
    }
}
