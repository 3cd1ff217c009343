/*
 * After an unfavorite request succeeds, shows a toast and sets the button back to the normal
 * collection icon, without the animation that the favorite tasks run.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;

class ImagePagerUnfavoriteSuccessTask implements Runnable {
    final ImagePagerUnfavoriteCallback callback;

    ImagePagerUnfavoriteSuccessTask(ImagePagerUnfavoriteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showToast("取消收藏成功");
        callback.activity.commentButton.setImageResource(R.drawable.tab_button_collection_normal);
    }
}
