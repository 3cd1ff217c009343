/*
 * Binds the jump-entry row registered for view type 8 from a JumpEntity, showing its name and
 * icon. Taps on the icon and on the whole row both go to the adapter's item click listener with
 * the bound position. Content that is not a JumpEntity leaves the row's previous views and
 * listeners untouched.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.story.model.net.data.StoryIndexV3Info;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.model.StoryItemContent;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

@ViewHolder(type = 8)
public class JumpViewHolder extends StoryBaseViewHolder {

    private static final String TAG = JumpViewHolder.class.getSimpleName();

    private ImageView iconView;
    private TextView nameView;
    private Context context;

    public JumpViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        iconView = (ImageView) itemView.findViewById(R.id.image_icon);
        nameView = (TextView) itemView.findViewById(R.id.text_name);
    }

    @Override
    public void onStoryClick(StoryItem item, int position, AnnotatedRecyclerAdapter adapter) {
        StoryItemContent content = item.getContent();
        if (content instanceof StoryIndexV3Info.PageAreasEntity.JumpEntity) {
            StoryIndexV3Info.PageAreasEntity.JumpEntity info = (StoryIndexV3Info.PageAreasEntity.JumpEntity) content;
            nameView.setText(info.name);
            // The drawable is cleared for an empty icon URL, so a recycled row does not keep the
            // previous entry's image.
            if (TextUtils.isEmpty(info.icon)) {
                iconView.setImageDrawable(null);
            } else {
                ImageLoader.getInstance().displayImage(info.icon, iconView);
            }

            iconView.setOnClickListener(new ItemClickListener(this, adapter, position));
            // Fake entries disable only the row view; the icon keeps its own listener and is not
            // disabled here.
            itemView.setEnabled(!info.isFake);
            itemView.setOnClickListener(new SingleItemClickListener(this, adapter, position));
        }
    }

}
