package com.lorvelix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;

/**
 * Holds the view holder of a scene filter cell.
 */
public class MessageAdapter {

    /**
     * A cell of a scene filter list (R.layout.item_camera_sence_filter): icon, name, a tag, a
     * status line, a mask over the icon and the selected marker.
     */
    public static class SceneFilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public TextView nameText;
        public TextView tagView;
        public TextView statusView;
        public View maskView;
        public View selectedView;

        public SceneFilterViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            maskView = itemView.findViewById(R.id.iv_mask);
            selectedView = itemView.findViewById(R.id.iv_selected);
        }
    }
}
