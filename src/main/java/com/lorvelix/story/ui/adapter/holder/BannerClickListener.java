/*
 * Serves an ImageCycleView banner: it draws each banner image and, on a tap, opens the tapped
 * banner's action through StoryShareUtil. The items list is read by position, so its order must
 * match the images the cycle view shows.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.lorvelix.components.story.model.net.data.StoryIndexV3Info;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.ui.view.ImageCycleView;

import java.util.List;

class BannerClickListener implements ImageCycleView.ImageCycleViewListener {
    final BannerViewHolder owner;
    final List items;

    BannerClickListener(BannerViewHolder owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onImageClick(int position, View imageView) {
        // Each element of the raw list is cast to JumpEntity, so an element of any other type
        // throws a ClassCastException here.
        StoryIndexV3Info.PageAreasEntity.JumpEntity banner = (StoryIndexV3Info.PageAreasEntity.JumpEntity) items.get(position);
        // budId stays null when the banner has no yamlData, and is passed on as null.
        String budId = null;
        if(banner.yamlData != null){
            budId = banner.yamlData.goto_channel_type;
        }
        StoryShareUtil.openStoryAction(owner.context, banner.gotoType, banner.gotoData, budId, banner.gotoBauth);
    }

    @Override
    public void displayImage(StoryIndexV3Info.PageAreasEntity.JumpEntity imageUrl, ImageView imageView) {
        // GIF icons are loaded through GifImageLoader and all others through Universal Image Loader.
        if (imageUrl.isGifIcon()) {
            GifImageLoader.getInstance().displayImage(imageUrl.icon, imageView);
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl.icon, imageView);
        }
    }
}
