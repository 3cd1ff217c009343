/*
 * Backs a dialog's list of strings, with an optional selected row that shows an icon and a
 * different text color, and with no divider under the last row. The row layout comes from the
 * constructor and must contain divider_1 and text_dialog, plus text_imge when a selection is used.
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

import java.util.ArrayList;
import java.util.List;

public class DialogListAdapter extends BaseAdapter {

    List<String> items = new ArrayList<>();
    Context context;
    /**
     * -1 means there is no selected row. In that case the icon view is never looked up and stays
     * null, which is why both of its uses check for -1 first.
     */
    int selectedPosition;
    private int layoutResId = 0;

    public DialogListAdapter(Context context, List<String> items, int selectedPosition, int layoutId) {
        this.items = items;
        this.context = context;
        this.selectedPosition = selectedPosition;
        layoutResId = layoutId;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call and convertView is not used, so every row starts
        // from the layout's own defaults and its holder is built every time. context must be an
        // Activity for this cast.
        View view = ((Activity) context).getLayoutInflater().inflate(layoutResId, null);
        DialogViewHolder vh = null;

        if (null != view.getTag()) {
            vh = (DialogViewHolder) view.getTag();
        } else {
            vh = new DialogViewHolder();
            if (selectedPosition != -1)
                initIconView(vh, view);
            vh.dividerView = view.findViewById(R.id.divider_1);
            vh.textView = (TextView) view.findViewById(R.id.text_dialog);
            view.setTag(vh);
        }
        vh.dividerView.setVisibility(View.VISIBLE);
        vh.textView.setText(items.get(position));
        if (selectedPosition != -1 && position == selectedPosition) {
            vh.iconView.setVisibility(View.VISIBLE);
            vh.textView.setTextColor(context.getResources().getColor(R.color.color_dialog_item));
        }

        // The last row drops its divider so no line sits under the final item.
        if (position == items.size() - 1) {
            vh.dividerView.setVisibility(View.GONE);
        }
        return view;
    }

    private void initIconView(DialogViewHolder vh, View view) {
        vh.iconView = (ImageView) view.findViewById(R.id.text_imge);
    }

    private class DialogViewHolder {
        ImageView iconView;
        TextView textView;
        View dividerView;
    }
}
