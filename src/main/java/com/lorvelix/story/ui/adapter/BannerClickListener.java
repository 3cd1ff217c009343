/*
 * Drives a banner carousel for the story list. A click looks up the JumpEntity at the clicked
 * position in the list given at construction and opens its target through StoryShareUtil, using
 * the adapter's context. displayImage picks a loader for each banner's icon.
 */
package com.lorvelix.story.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lorvelix.components.story.model.net.data.StoryIndexV3Info;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.ui.view.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * for story list banner
 */
class BannerClickListener implements ImageCycleView.ImageCycleViewListener {
    final StoryListAdapter adapter;
    final ArrayList entities;

    BannerClickListener(StoryListAdapter adapter, ArrayList entities) {
        this.adapter= adapter;
        this.entities= entities;
    }

    @Override
    public void onImageClick(int position, View imageView) {
        // The list is raw, so this cast needs every element to be a JumpEntity; a position outside
        // the list throws.
        StoryIndexV3Info.PageAreasEntity.JumpEntity entity = (StoryIndexV3Info.PageAreasEntity.JumpEntity) entities.get(position);
        // A missing yamlData passes a null channel type on instead of failing.
        String groupType = entity.yamlData != null ? entity.yamlData.goto_channel_type : null;
        StoryShareUtil.openStoryAction(adapter.context, entity.gotoType, entity.gotoData, groupType,entity.gotoBauth);
    }

    @Override
    public void displayImage(StoryIndexV3Info.PageAreasEntity.JumpEntity entity, ImageView imageView) {
        // GIF icons load through GifImageLoader, all others through the Universal Image Loader
        // singleton.
        if (entity.isGifIcon()) {
            GifImageLoader.getInstance().displayImage(entity.icon, imageView);
        } else {
            ImageLoader.getInstance().displayImage(entity.icon, imageView);
        }
    }
}
