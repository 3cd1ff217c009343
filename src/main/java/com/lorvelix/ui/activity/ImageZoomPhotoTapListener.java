/*
 * Each tap on the photo toggles full-screen viewing. The bottom bar and the quality fragment are
 * hidden or shown together, and the status bar tint switches between transparent and the global
 * bar color.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.ui.view.phoneview.PhotoViewAttacher;

class ImageZoomPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

    final ImageZoomActivity activity;

    ImageZoomPhotoTapListener(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (activity.bottomBar.getVisibility() == View.VISIBLE) {
            activity.bottomBar.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the fragment's layout space while it is hidden.
            activity.qualityFragment.getView().setVisibility(View.INVISIBLE);
            activity.mTintManager.setStatusBarTintResource(R.color.transparent);
        } else {
            activity.bottomBar.setVisibility(View.VISIBLE);
            activity.qualityFragment.getView().setVisibility(View.VISIBLE);
            activity.mTintManager.setStatusBarTintResource(R.color.global_bar_color);
        }
    }
}
