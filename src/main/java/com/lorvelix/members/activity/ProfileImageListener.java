/*
 * When the avatar image finishes loading, creates and starts an AvatarScaleTask. The task gets the
 * loaded bitmap and an empty one-element Bitmap array passed alongside it.
 */
package com.lorvelix.members.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ProfileImageListener extends SimpleImageLoadingListener {
    final ProfileActivity activity;

    ProfileImageListener(ProfileActivity act) {
        activity = act;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Bitmap blurData[] = new Bitmap[1];
        AvatarScaleTask scaleTask = new AvatarScaleTask(this, loadedImage, blurData);
        scaleTask.start();
    }
}
