package com.lorvelix.story.ui.adapter.holder;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Ends the friend icon's loading animation with its closing sequence once the image has loaded or
 * failed, so the loop doesn't run on after a load that reported no progress (a cached image).
 */
class FriendIconLoadingListener extends SimpleImageLoadingListener {

    final StoryUserViewHolder holder;

    FriendIconLoadingListener(StoryUserViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.playLoadingAnim(view, 1);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.playLoadingAnim(view, 1);
    }
}
