/*
 * After a failed favorite request, shows a failure toast, sets the button back to the normal
 * collection icon and animates it.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;

class ImagePagerFavoriteErrorTask implements Runnable {
    final ImagePagerFavoriteCallback callback;

    ImagePagerFavoriteErrorTask(ImagePagerFavoriteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showToast("收藏失败");
        callback.activity.commentButton.setImageResource(R.drawable.tab_button_collection_normal);
        callback.activity.animateGifButton(1);
    }
}
