package com.lorvelix.members.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Once the picked avatar shows, the finish button may upload it.
 */
class AvatarLoadingListener extends SimpleImageLoadingListener {
    final RegisterAvaterActivity activity;

    AvatarLoadingListener(RegisterAvaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.showHeadView.setVisibility(View.VISIBLE);
        activity.rightButton.setEnabled(true);
    }
}
