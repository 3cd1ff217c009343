/*
 * Maps image download progress to the holder's loading animation: progress 0 starts the looping
 * frames, and progress equal to total plays the finishing frames.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class FriendIconProgressListener implements ImageLoadingProgressListener {

    final StoryUserViewHolder holder;

    FriendIconProgressListener(StoryUserViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        if (current == 0) {
            holder.playLoadingAnim(view, 0);
        }
        // When total is 0 both checks pass, so the finishing animation is the one left running.
        if (current == total) {
            holder.playLoadingAnim(view, 1);
        }
    }
}
