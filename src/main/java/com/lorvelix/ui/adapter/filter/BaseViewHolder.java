package com.lorvelix.ui.adapter.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.network.http.data.result.Filter;
import com.lorvelix.network.http.data.result.ZipData;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A filter cell (R.layout.item_camera_filter): its name, icon and description, the download mark
 * shown until the filter is downloaded, and the check mark shown while it is chosen.
 */
public class BaseViewHolder {
    public final View itemView;
    public TextView labelView;
    public ImageView imageView;
    public TextView subLabelView;
    public ImageView checkMark;
    public View extraView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
        labelView = (TextView) itemView.findViewById(R.id.tv_name);
        imageView = (ImageView) itemView.findViewById(R.id.iv_icon);
        subLabelView = (TextView) itemView.findViewById(R.id.tv_desc);
        checkMark = (ImageView) itemView.findViewById(R.id.iv_selected);
        extraView = itemView.findViewById(R.id.iv_download);
    }

    /** isShow is true while the filter is not the chosen one: the check mark is then hidden. */
    public void bind(Filter filter, boolean isShow) {
        labelView.setText(filter.name);
        subLabelView.setText(filter.desc);
        ImageLoader.getInstance().displayImage(filter.icon, imageView);
        extraView.setVisibility(filter.downloadState == ZipData.STATE_DOWNLOADED ? View.GONE : View.VISIBLE);
        checkMark.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }
}
