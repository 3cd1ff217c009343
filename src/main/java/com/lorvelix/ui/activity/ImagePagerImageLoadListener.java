/*
 * Carries what is needed to show one pager image once the image loader finishes, and moves both
 * outcomes to the UI thread. Success goes to ImagePagerLoadCompleteTask with the bitmap, and
 * failure goes to ImagePagerLoadFailedTask. The stored fields are passed unchanged to
 * showPhotoBitmap or to a repeated loadPhoto.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvelix.ui.view.phoneview.PhotoView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImagePagerImageLoadListener extends SimpleImageLoadingListener {
    final ImagePagerActivity activity;
    final PhotoView photoView;
    final ImageView imageView;
    final Context context;
    final int position;
    final String url;
    final FrameLayout layout;
    final String path;
    final int index;

    /**
     * The fields hold the target views, url, local path and indexes of one request; the tasks read
     * them back, so they describe the request that produced the callback, not whichever page is
     * current later.
     */
    ImagePagerImageLoadListener(ImagePagerActivity activity, PhotoView photoView, ImageView imageView, Context context, int position, String url, FrameLayout layout, String path, int index) {
        this.activity = activity;
        this.photoView = photoView;
        this.imageView = imageView;
        this.context = context;
        this.position = position;
        this.url = url;
        this.layout = layout;
        this.path = path;
        this.index = index;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.runOnUiThread(new ImagePagerLoadFailedTask(this));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
        activity.runOnUiThread(new ImagePagerLoadCompleteTask(this, bitmap));
    }
}
