/*
 * Backs a list of cities, binding each city's name into a recycled row and showing a selected
 * marker when that name is in the list of selected names. getView inflates a row only when no
 * recycled view is given, keeps the row's two text views in a holder stored as the view tag, and
 * asks isSelected for each row.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.City;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes made to this list show once the list view is told to refresh.
     */
    private List<City> cities;
    private List<String> selectedNames;
    private Context context;

    /**
     * context must be an Activity, because getView casts it to one to get its layout inflater.
     */
    public CityListAdapter(Context context, List<City> cities, List<String> selectedNames) {
        this.context = context;
        this.cities = cities;
        this.selectedNames = selectedNames;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.city_item, null);
        }
        CityViewHolder holder = null;
        // A recycled row already carries its holder, so the findViewById lookups run only once per
        // inflated row.
        if (null != convertView.getTag()) {
            holder = (CityViewHolder) convertView.getTag();
        } else {
            holder = new CityViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.city_content);
            holder.selectedView = (TextView) convertView.findViewById(R.id.city_selected);
            convertView.setTag(holder);
        }
        City data = cities.get(position);
        holder.nameView.setText(data.name);
        // Visibility is set on every bind, so a recycled row that showed a selected city doesn't
        // keep its marker.
        holder.selectedView.setVisibility(isSelected(data.name) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Linear scan with exact, case-sensitive equals, and a null selectedNames list means nothing
     * is selected. For example, ["Beijing"] marks "Beijing" but not "beijing".
     */
    private boolean isSelected(String name) {
        boolean ret = false;
        if (selectedNames != null) {
            for (int i = 0; i < selectedNames.size(); i++) {
                if (name.equals(selectedNames.get(i))) {
                    return true;
                }
            }

        }
        return ret;
    }

    private class CityViewHolder {
        TextView nameView;
        TextView selectedView;
    }
}
