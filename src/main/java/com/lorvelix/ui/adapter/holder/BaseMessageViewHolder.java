package com.lorvelix.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;

/**
 * A tab of the camera and edit filter menus (R.layout.item_camera_filter_tab): an icon, a title
 * and a "new" flag.
 */
public class BaseMessageViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView titleText;
    public View newFlag;

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        titleText = (TextView) itemView.findViewById(R.id.tv_name);
        newFlag = itemView.findViewById(R.id.iv_new);
    }
}
