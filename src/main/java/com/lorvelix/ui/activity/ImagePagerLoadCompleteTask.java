/*
 * Runs on the UI thread when a pager image has loaded. It logs under the activity's tag, then
 * passes the bitmap and every request field from the listener to showPhotoBitmap.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;

import com.lorvelix.utils.LogUtils;

class ImagePagerLoadCompleteTask implements Runnable {
    final ImagePagerImageLoadListener listener;
    final Bitmap bitmap;

    ImagePagerLoadCompleteTask(ImagePagerImageLoadListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        LogUtils.log(ImagePagerActivity.TAG, "finished...");
        listener.activity.showPhotoBitmap(listener.photoView, listener.imageView, listener.context, bitmap,
                listener.position, listener.url, listener.layout, listener.path, listener.index);
    }
}
