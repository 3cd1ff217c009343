/*
 * ListView adapter that shows a story's visitors in up to two sections, friends first and other
 * guests second, each preceded by a title row. Positions are computed rather than stored: getCount
 * adds one header per non-empty section, getItemViewType marks the header positions, and
 * getVisitor maps the remaining positions back into the friends or guests list. setVisitors fills
 * both lists from a StoryVisitorResult and redraws.
 */
package com.lorvelix.story.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.net.data.StoryVisitorResult;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryVisitorAdapter extends BaseAdapter {

    private List<ComponentUserInfo> friends = new ArrayList<>();
    private List<ComponentUserInfo> guests = new ArrayList<>();
    private StoryInfo storyInfo;
    Context context;

    public StoryVisitorAdapter(Context context, StoryInfo storyInfo) {
        this.context = context;
        this.storyInfo = storyInfo;
    }

    @Override
    public int getCount() {
        // For example, 2 friends and 3 guests give (2+1) + (3+1) = 7 rows, and no visitors at all
        // give 0.
        int count = 0;
        if (friends != null && !friends.isEmpty())
            count += friends.size() + 1;
        if (guests != null && !guests.isEmpty())
            count += guests.size() + 1;
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getVisitor(position);
    }

    @Override
    public int getItemViewType(int position) {
        // 0 ->用户 , 1->标题
        int res = 0;
        // With 2 friends the headers sit at positions 0 and 3 (friends.size() + 1); without
        // friends only position 0 is a header, the guest title.
        if (friends != null && !friends.isEmpty()) {
            if (position == 0 || position == friends.size() + 1) {
                res = 1;
            }
        } else if (position == 0)
            res = 1;
        return res;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public ComponentUserInfo getVisitor(int position) {
        if (getItemViewType(position) == 0) {
            if (friends != null && !friends.isEmpty()) {
                // With 2 friends, positions 1 and 2 map to friends 0 and 1, and position 4 gives
                // guest index 4 - 1 - 2 - 1 = 0, the first guest.
                int index = position - 1;
                if (index >= 0 && index < friends.size()) {
                    return friends.get(index);
                }
                index = position - 1 - friends.size() - 1;
                if (index >= 0 && index < guests.size()) {
                    return guests.get(index);
                }
            } else {
                int index = position - 1;
                if (index >= 0 && index < guests.size()) {
                    return guests.get(index);
                }
            }
        }
        // Header positions and any index outside both lists return null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Headers and visitors use different layouts; getViewTypeCount of 2 makes the list recycle
        // each kind only into rows of the same type, so the holder casts match.
        if (getItemViewType(position) == 1) {
            HeaderHolder holder;
            if (convertView == null) {
                holder = new HeaderHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_story_visitor_header_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
            }
            // The first header shows the friend count. The second header, or the only one when
            // there are no friends, shows the fixed title for other visitors.
            if (friends != null && !friends.isEmpty()) {
                if (position == 0)
                    holder.title.setText(friends.size() + "个好友");
                else
                    holder.title.setText("其他");
            } else
                holder.title.setText("其他");
        } else {
            VisitorHolder holder;
            if (convertView == null) {
                holder = new VisitorHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_story_visitor_item, null);

                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.nick = (TextView) convertView.findViewById(R.id.nick);
                holder.time = (TextView) convertView.findViewById(R.id.time);

                convertView.setTag(holder);
            } else {
                holder = (VisitorHolder) convertView.getTag();
            }
            ComponentUserInfo info = getVisitor(position);

            // Clearing first keeps a recycled row from showing the previous visitor's avatar, and
            // leaves it empty when no visitor is found.
            holder.avatar.setImageDrawable(null);
            if (info != null) {
                holder.nick.setText(CommonUtil.getDisplayName(info.jid, info.name, false));

                ImageUtils.displayAvatar(holder.avatar, info.gender, info.avatar);
            }
            ((View) holder.avatar.getParent()).setOnClickListener(new VisitorAvatarClickListener(this, info));
            holder.time.setText(CommonUtil.getFormatTime(context, info.vtime));
        }
        return convertView;
    }

    public class HeaderHolder {
        TextView title;
    }

    public class VisitorHolder {
        ImageView avatar;
        TextView nick;
        TextView time;
    }

    public void setVisitors(StoryVisitorResult visitors) {
        // A null result or list changes nothing. A null friend or guest list keeps that section's
        // previous contents while the other section is still replaced.
        if (visitors != null && visitors.list != null) {
            if(visitors.list.friendList!=null) {
                this.friends.clear();
                this.friends.addAll(visitors.list.friendList);
            }
            if(visitors.list.guestList!=null) {
                this.guests.clear();
                this.guests.addAll(visitors.list.guestList);
            }
            notifyDataSetChanged();
        }
    }
}
