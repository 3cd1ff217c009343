/*
 * Lists friends in score order on a ranking screen; each row shows an avatar, a display nick, a
 * score and a 1-based rank taken from the list position. Friend entries carry only jid and score,
 * so the name, gender and avatar for each row come from UserInfoCache. Rows are recycled through a
 * ViewHolder kept in the view tag. Each row gets a RankItemClickListener that opens that user's
 * profile.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.network.http.data.result.FriendScoreResult;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.List;

public class FriendRankAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getView read it on every call, so the caller's later changes
     * appear after a data-set refresh.
     */
    List<FriendScoreResult.Friend> friends = null;
    Context context;
    private int layoutResId;

    public FriendRankAdapter(Context context, List<FriendScoreResult.Friend> friends, int layout) {
        this.friends = friends;
        this.context = context;
        layoutResId = layout;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The Activity's layout inflater is used here, so the context passed in must be an
            // Activity.
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResId, null);
        }
        ViewHolder holder;

        // A recycled view already carries its holder, so only newly inflated views do the
        // findViewById lookups.
        if (convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.nickView = (TextView) convertView.findViewById(R.id.rank_nick);
            holder.scoreView = (TextView) convertView.findViewById(R.id.rank_score);
            holder.rankView = (TextView) convertView.findViewById(R.id.rank_number);
            holder.dividerView = convertView.findViewById(R.id.rank_line);
            convertView.setTag(holder);
        }

        // The divider is made visible first because a recycled row may have been the last row,
        // whose divider was hidden.
        holder.dividerView.setVisibility(View.VISIBLE);
        FriendScoreResult.Friend friend = friends.get(position);
        // Profile fields come from the cache, keyed by the friend's jid, and not from the score
        // result.
        UserInfo user = UserInfoCache.getInstance().getUserInfoWithDb(friend.jid, true);
        ImageUtils.displayAvatar(holder.avatarView, user.gender, user.avatar);
        holder.nickView.setText(user.getDispalyNick());
        holder.scoreView.setText(String.valueOf(friend.score));
        // The integer addition happens before the string concatenation, so position 2 shows "3".
        holder.rankView.setText(position + 1 + "");
        // Only the final row hides its divider; for example, with 10 friends only position 9 does.
        if (position == friends.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        }

        // A new listener is made on each bind, so a click opens the user shown now and not the
        // row's earlier content.
        convertView.setOnClickListener(new RankItemClickListener(this, user));
        return convertView;
    }

    private class ViewHolder {
        ImageView avatarView;
        TextView nickView;
        TextView scoreView;
        TextView rankView;
        View dividerView;
    }

}
