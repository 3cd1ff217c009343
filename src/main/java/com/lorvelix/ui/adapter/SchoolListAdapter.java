/*
 * Backs the school picker list, binding each campus's cname into a recycled row with an optional
 * select icon and a separator line that is hidden on the last row. Rows are inflated only when no
 * recycled view is given, and their views are cached in a holder kept as the view tag.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.network.http.data.result.CampusListResultData;

import java.util.List;

public class SchoolListAdapter extends BaseAdapter {
    private List<CampusListResultData.CampusInfo> schools;
    /**
     * Must be an Activity, since getView casts it to get the layout inflater.
     */
    private Context context;
    /**
     * Position of the row that shows the select icon; -1 matches no row.
     */
    private int selectedPosition = -1;

    public SchoolListAdapter(Context context, List<CampusListResultData.CampusInfo> schools) {
        this.context = context;
        this.schools = schools;
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    @Override
    public Object getItem(int position) {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.select_school_item, null);
        }
        SchoolViewHolder holder = null;
        if (null != convertView.getTag()) {
            holder = (SchoolViewHolder) convertView.getTag();
        } else {
            holder = new SchoolViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.school_name);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_iv);
            holder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }
        // Both views are reset to their defaults on every bind, so a recycled row doesn't keep the
        // icon or the hidden line of the row it showed before.
        holder.lineView.setVisibility(View.VISIBLE);
        holder.selectIcon.setVisibility(View.GONE);
        CampusListResultData.CampusInfo data = schools.get(position);
        holder.nameView.setText(data.cname);
        if (selectedPosition == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        }
        // The last row hides its separator; with 3 schools, only position 2 loses it.
        if (position == schools.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class SchoolViewHolder {
        TextView nameView;
        ImageView selectIcon;
        View lineView;
    }


}
