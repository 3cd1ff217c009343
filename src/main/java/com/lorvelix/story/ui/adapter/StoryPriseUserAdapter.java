/*
 * Backs a grid of avatars of users who liked a story, collapsing long lists behind a more cell.
 * displayLimit holds the mode: at 18, lists over 18 users show 17 avatars and a more cell; tapping
 * it switches to 99 and shows the users plus a final hide cell, 99 cells at most; tapping hide
 * goes back to 18. Each avatar opens that user's profile.
 */
package com.lorvelix.story.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryPriseUserAdapter extends BaseAdapter {
    Context context;
    private List<ComponentUserInfo> users = new ArrayList<>();
    public StoryPriseUserAdapter(Context context, List<ComponentUserInfo> users) {
        this.context = context;
        // The caller's list is kept, not copied, so setUsers later clears and refills that same
        // list.
        this.users = users;
    }
    /**
     * 18 is the collapsed mode and 99 the expanded one; getView compares against exactly these two
     * values.
     */
    int displayLimit = 18;

    /**
     * Example: 30 users give 18 cells collapsed and 31 expanded; 120 users give 18 collapsed and
     * 99 expanded, the last cell being the hide control.
     */
    @Override
    public int getCount() {
        if (users.size() <= 18) {
            return users.size();
        } else if (users.size() > 18 && users.size() < 99 ) {
            return displayLimit == 18 ? displayLimit: users.size() + 1;
        } else {
            return displayLimit;
        }
    }

    public ComponentUserInfo getUser(int i) {
        return users.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getUser(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        final UserViewHolder holder;
        if (convertView == null) {
            holder = new UserViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_story_prise_user, null);
            holder.avatarFrame = convertView.findViewById(R.id.avatar_frame);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        // Cleared before reuse so a recycled cell does not briefly show another user's avatar.
        holder.avatarView.setImageDrawable(null);
        if (displayLimit == 18 && isMoreItem(i)) {
            holder.moreIcon.setVisibility(View.VISIBLE);
            holder.avatarFrame.setVisibility(View.GONE);
            holder.moreIcon.setImageResource(R.drawable.story_icon_comment_more_selector);
            holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching the mode and redrawing recomputes getCount, so the grid grows to
                    // the expanded size.
                    displayLimit = 99;
                    StoryPriseUserAdapter.this.notifyDataSetChanged();
                }
            });
        } else if (displayLimit == 99 && isHideItem(i)) {
            holder.moreIcon.setVisibility(View.VISIBLE);
            holder.avatarFrame.setVisibility(View.GONE);
            holder.moreIcon.setImageResource(R.drawable.story_icon_comment_hide_selector);
            holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayLimit = 18;
                    StoryPriseUserAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            holder.moreIcon.setVisibility(View.GONE);
            holder.avatarFrame.setVisibility(View.VISIBLE);
            // Position i maps straight to users; the more cell at 17 and the hide cell at the end
            // are the only cells not tied to a user.
            ImageUtils.displayAvatar(holder.avatarView, getUser(i).gender, getUser(i).avatar);
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileActivity.start(context, getUser(i).jid, getUser(i).avatar);
                }
            });
        }
        return convertView;
    }

    private boolean isMoreItem(int position) {
        // Position 17 is the last collapsed cell; with exactly 18 users it stays an avatar because
        // no more cell is needed.
        if (position == 17 && users.size() != 18) {
            return true;
        }
        return false;
    }

    private boolean isHideItem(int position) {
        // The hide cell is the last one, which for 19 to 98 users sits one past the final user.
        return users.size() > 18 && position == getCount() - 1;
    }


    public void setUsers(List<ComponentUserInfo> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    public class UserViewHolder {
        View avatarFrame;
        ImageView avatarView;
        ImageView moreIcon;
    }
}
