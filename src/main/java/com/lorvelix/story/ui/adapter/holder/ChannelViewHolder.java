/*
 * Binds a channel row from one of two content types. A JumpEntity fills the name, icon and an
 * optional picture, while a gotoType of "-1" draws a fixed label and built-in icons instead. A
 * StoryRecommendInfo fills the title and icon and decides whether the divider shows. Every bind,
 * whatever the content, ends by attaching a ChannelClickListener for the bound position.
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
import com.lorvelix.story.net.data.CampusHomeResult;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.ui.tools.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

@ViewHolder(type = 7)
public class ChannelViewHolder extends StoryBaseViewHolder{
    private final static String TAG = ChannelViewHolder.class.getSimpleName();

    private Context context;
    private View divider;
    private TextView channelName;
    private ImageView channelIcon;
    private ImageView channelPic;

    public ChannelViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        divider = itemView.findViewById(R.id.view_divider);
        channelName = (TextView) itemView.findViewById(R.id.text_channel_name);
        channelIcon = (ImageView) itemView.findViewById(R.id.image_channel_icon);
        channelPic = (ImageView) itemView.findViewById(R.id.image_channel_pic);
    }

    @Override
    public void onStoryClick(StoryItem item, int position, AnnotatedRecyclerAdapter adapter) {
        StoryItemContent content = item.getContent();
        if(content instanceof StoryIndexV3Info.PageAreasEntity.JumpEntity){
            StoryIndexV3Info.PageAreasEntity.JumpEntity jumpEntity = (StoryIndexV3Info.PageAreasEntity.JumpEntity) content;
            // The "-1" branch ignores the entity's own name and icon and always shows channelPic
            // with a built-in drawable.
            if("-1".equals(jumpEntity.gotoType)){
                channelName.setText("全部频道");
                channelIcon.setImageResource(R.drawable.story_icon_all);
                ViewUtils.show(channelPic);
                channelPic.setImageResource(R.drawable.global_icon_into_w);
            }else {
                channelName.setText(jumpEntity.name);
                // With no icon URL the fallback drawable depends on the item: a start time of 0
                // selects one built-in icon, and any other start time selects the default icon.
                if(!TextUtils.isEmpty(jumpEntity.icon)) {
                    ImageLoader.getInstance().displayImage(jumpEntity.icon, channelIcon);
                }else {
                    if (item.getStartTime() == 0) {
                        channelIcon.setImageResource(R.drawable.story_icon_hot);
                    } else {
                        channelIcon.setImageResource(R.drawable.story_icon_default);
                    }
                }
                // channelPic is shown only when yamlData exists and has a non-empty channelPic,
                // and is hidden otherwise, so a recycled row does not keep an earlier picture.
                if(jumpEntity.yamlData != null && !TextUtils.isEmpty(jumpEntity.yamlData.channelPic)) {
                    ViewUtils.show(channelPic);
                    ImageLoader.getInstance().displayImage(jumpEntity.yamlData.channelPic, channelPic);
                }else{
                    ViewUtils.hide(channelPic);
                }
            }
        }else if(content instanceof CampusHomeResult.RecommendPart.StoryRecommendInfo){
            CampusHomeResult.RecommendPart.StoryRecommendInfo info = (CampusHomeResult.RecommendPart.StoryRecommendInfo) content;
            channelName.setText(info.title);
            ImageLoader.getInstance().displayImage(info.pic, channelIcon);
            // The divider is hidden on the item whose start time is exactly one less than its end
            // time, for example start 4 and end 5, and shown on every other item.
            if(item.getStartTime() == item.getEndTime() - 1){
                ViewUtils.hide(divider);
            }else{
                ViewUtils.show(divider);
            }
        }

        // The listener is set even when the content matched neither type, so such rows still
        // forward their clicks.
        itemView.setOnClickListener(new ChannelClickListener(this, adapter, position));
    }
}
