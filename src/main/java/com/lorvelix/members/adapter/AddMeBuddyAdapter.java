/*
 * Backs a list of users, each row showing a name, an avatar and an action button that sends a
 * friend request. setUsers replaces the whole list, and getView binds each row through a holder
 * cached in the row's tag. Tapping the button of a user whose is_friend is 0 sets the flag to 1 at
 * once and redraws the list. It then asks BuddyListManager to add the friend, and the callback
 * resets the flag to 0 and redraws when the result is not true.
 */
package com.lorvelix.members.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.BuddyListManager;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AddMeBuddyAdapter extends BaseAdapter {
    private final static String TAG = AddMeBuddyAdapter.class.getSimpleName();
    private Context context;
    private List<UserInfo> buddies = new ArrayList<UserInfo>();

    private static class ViewHolder {
        TextView nickView;
        ImageView avatarView;
        ImageView actionButton;
    }

    public AddMeBuddyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return buddies.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public UserInfo getUser(int position) {
        return buddies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final UserInfo userInfo;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.add_me_buddy_list_item, null);
            holder = new ViewHolder();
            holder.nickView = (TextView) convertView.findViewById(R.id.nick);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.actionButton = (ImageView) convertView.findViewById(R.id.right_btn);
            // The holder stored in the tag is read back when the row is recycled, so findViewById
            // runs only for newly inflated rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        userInfo = buddies.get(position);

        holder.nickView.setText(userInfo.name);
        // is_friend 0 shows the add button. Any other value shows the confirmed image and makes a
        // tap do nothing.
        if (userInfo.is_friend == 0) {
            holder.actionButton.setImageResource(R.drawable.content_button_friend_selector);
        } else {
            holder.actionButton.setImageResource(R.drawable.content_button_confirm_normal);
        }

        ImageUtils.displayAvatar(holder.avatarView, null, userInfo.avatar);

        // A new listener is set on every bind because a recycled row would otherwise keep acting
        // for the user it showed before.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo.is_friend == 0) {
                    addFriend(userInfo);
                }
            }
        });

        return convertView;
    }

    /**
     * The elements are copied, so later changes to the caller's list do not reach the adapter.
     * Passing null throws.
     */
    public void setUsers(List<UserInfo> users) {
        buddies.clear();
        buddies.addAll(users);
        notifyDataSetChanged();
    }

    private void addFriend(final UserInfo userInfo) {
        // The flag is set before the request, so a second tap before the reply finds 1 and sends
        // nothing.
        userInfo.is_friend = 1;
        notifyDataSetChanged();
        BuddyListManager.getInstance().addFriend(userInfo, new UICallBack() {
            @Override
            public void onUICallBack(Object obj) {
                // The cast expects a Boolean or null. handleResult treats null as a failure.
                handleResult((Boolean) obj);
            }

            public void handleResult(Boolean result) {
                // roll back the optimistic state when the request failed
                if (result == null || !result) {
                    userInfo.is_friend = 0;
                    AddMeBuddyAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }
}
