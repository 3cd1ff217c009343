/*
 * Supplies rows of plain strings for a popup list, with each row showing one string in its
 * text_dialog view. Rows are reused, and getView resets each row's background by position so the
 * first and last rows can take edge drawables.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelix.campus.R;

import java.util.ArrayList;
import java.util.List;

public class PopListAdapter extends BaseAdapter {
    Context context;
    int layoutResId;
    int bgStyle;

    List<String> items = new ArrayList<String>();
    int selected = 0;

    public PopListAdapter(Context context, int layoutResId, int bgStyle) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.bgStyle = bgStyle;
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
        return 0;
    }

    public void setItems(List<String> items) {
        // Replaces the list reference and redraws. The caller's list is kept, not copied.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, null);
        }

        TextHolder textHolder;
        if(convertView.getTag() != null){
            textHolder = (TextHolder)convertView.getTag();
        }else{
            textHolder = new TextHolder();
            textHolder.textView = (TextView)convertView.findViewById(R.id.text_dialog);
            // The row's original background is saved once, when its holder is created, so later
            // binds can undo the edge drawables.
            textHolder.background = convertView.getBackground();
            convertView.setTag(textHolder);
        }

        textHolder.textView.setText(items.get(position));
        // The original background is restored first because a recycled row may still carry the top
        // or bottom drawable from its previous position.
        convertView.setBackgroundDrawable(textHolder.background);
        if (bgStyle == 0) {
            if (position == items.size() - 1) {
                convertView.setBackgroundResource(R.drawable.global_list_pop_bg_bottom);
            }
        } else {
            if (position == items.size() - 1) {
                convertView.setBackgroundResource(R.drawable.global_list_pop_bg_bottom1);
            }
            // With a non-zero style and three items, row 0 gets the top drawable, row 1 keeps its
            // original background and row 2 gets the bottom one. With a single item, the top
            // drawable wins because it is set last.
            if (position == 0) {
                convertView.setBackgroundResource(R.drawable.global_list_pop_bg_top);
            }
        }
        return convertView;
    }

    private class TextHolder{
        TextView textView;
        Drawable background;

    }
}
