/*
 * Binds a recommend row from StoryRecommendInfo content. It sets the title and icon, attaches
 * click listeners to both the icon and the whole row, and disables the row for fake entries.
 * Content of any other type leaves the row untouched.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.model.StoryItemContent;
import com.lorvelix.story.net.data.CampusHomeResult;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

@ViewHolder(type = 12)
public class RecommendViewHolder extends StoryBaseViewHolder {
    private final static String TAG = RecommendViewHolder.class.getSimpleName();

    private Context context;
    private ImageView icon;
    private TextView titleView;

    public RecommendViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        icon = (ImageView) itemView.findViewById(R.id.image_icon);
        titleView = (TextView) itemView.findViewById(R.id.text_name);
    }


    @Override
    public void onStoryClick(StoryItem item, int position, AnnotatedRecyclerAdapter adapter) {
        StoryItemContent content = item.getContent();
        if(content instanceof CampusHomeResult.RecommendPart.StoryRecommendInfo){
            CampusHomeResult.RecommendPart.StoryRecommendInfo info = (CampusHomeResult.RecommendPart.StoryRecommendInfo) content;
            titleView.setText(info.title);
            // An empty pic clears the icon, so a recycled row does not keep the previous image.
            if(TextUtils.isEmpty(info.pic)){
                icon.setImageDrawable(null);
            }else {
                ImageLoader.getInstance().displayImage(info.pic, icon);
            }
            icon.setOnClickListener(new RecommendIconClickListener(this, adapter, position));
            // isFake disables itemView only; the icon keeps its own enabled state and listener, so
            // it can still forward a tap.
            itemView.setEnabled(!info.isFake);
            // Both listeners report the same position, so the row and its icon reach the adapter
            // listener in the same way.
            itemView.setOnClickListener(new RecommendClickListener(this, adapter, position));
        }

    }
}
