/*
 * Lists SnapReadInfo entries, one row each, showing the reader's name, a status icon and the read
 * time. getView reuses rows through a cached holder and shows the top divider only on the first
 * row. Each name is resolved from the user cache, falling back first to the target user from
 * setTargetUser and then to the raw jid.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.SnapReadInfo;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.utils.TimeUtils;

import java.util.List;

public class SnapReadListAdapter extends BaseAdapter {
    private String targetJid;
    private String targetNick;
    private Context context;
    private List<SnapReadInfo> list;

    public SnapReadListAdapter(Context context, List<SnapReadInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setTargetUser(String jid, String nick) {
        // The call is ignored unless both values are non-empty, so an earlier target stays in
        // place.
        if (!TextUtils.isEmpty(jid) && !TextUtils.isEmpty(nick)) {
            this.targetJid = jid;
            this.targetNick = nick;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The context must be an Activity, because it is cast here to get its layout inflater.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.snap_other_status_item, null);
        }

        SnapReadHolder readHloder;
        if (convertView.getTag() != null) {
            readHloder = (SnapReadHolder) convertView.getTag();
        } else {
            readHloder = new SnapReadHolder();
            readHloder.nickView = (TextView) convertView.findViewById(R.id.nick);
            readHloder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
            readHloder.timeView = (TextView) convertView.findViewById(R.id.time);
            readHloder.divider = convertView.findViewById(R.id.divider);
            readHloder.topDivider = convertView.findViewById(R.id.top_divider);
            convertView.setTag(readHloder);
        }

        // Visibility is set on every bind because a recycled row may come from any position.
        if (position == 0) {
            readHloder.topDivider.setVisibility(View.VISIBLE);
        } else {
            readHloder.topDivider.setVisibility(View.GONE);
        }

        SnapReadInfo readInfo = list.get(position);
        // If the lookup returns null, the name falls back to targetNick when the jid matches the
        // target, and otherwise to a user label followed by the jid.
        UserInfo userInfo = UserInfoCache.getInstance().getUserInfoWithDb(readInfo.jid, true);
        if (userInfo != null)
            readHloder.nickView.setText(userInfo.getDispalyNick());
        else {
            if (!TextUtils.isEmpty(targetJid) && targetJid.equals(readInfo.jid) && !TextUtils.isEmpty(targetNick))
                readHloder.nickView.setText(targetNick);
            else
                readHloder.nickView.setText("用户:" + readInfo.jid);
        }

        // The icon is shown only when isSnap is set and is hidden otherwise, so a recycled row
        // does not keep an old icon.
        if (readInfo.isSnap)
            readHloder.statusIcon.setVisibility(View.VISIBLE);
        else
            readHloder.statusIcon.setVisibility(View.GONE);

        // Multiplying by 1000L turns the seconds value into milliseconds in long arithmetic before
        // it is formatted with the today time format.
        readHloder.timeView.setText(TimeUtils.formatTimeWithResource(context, R.string.msg_time_format_today_24, readInfo.readTime * 1000L));
        return convertView;
    }

    private class SnapReadHolder {
        TextView nickView;
        TextView timeView;
        ImageView statusIcon;
        View divider,topDivider;
    }

}
