/*
 * Shows a failure toast after an unfavorite request fails and leaves the collection icon as it
 * was.
 */
package com.lorvelix.ui.activity;

class ImagePagerUnfavoriteErrorTask implements Runnable {
    final ImagePagerUnfavoriteCallback callback;

    ImagePagerUnfavoriteErrorTask(ImagePagerUnfavoriteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showToast("取消收藏失败");
    }
}
