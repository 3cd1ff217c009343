/*
 * Hides the overlay layout and the optional scroll view while a photo is zoomed, and restores them
 * at scale 1, using the activity's isScanning flag.
 */
package com.lorvelix.ui.activity;

import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.lorvelix.ui.view.phoneview.PhotoView;
import com.lorvelix.ui.view.phoneview.PhotoViewAttacher;

class ImagePagerMatrixListener implements PhotoViewAttacher.OnMatrixChangedListener {
    final ImagePagerActivity activity;
    final PhotoView photoView;
    final FrameLayout layout;
    final ScrollView scrollView;

    ImagePagerMatrixListener(ImagePagerActivity activity, PhotoView photoView, FrameLayout layout, ScrollView scrollView) {
        this.activity = activity;
        this.photoView = photoView;
        this.layout = layout;
        this.scrollView = scrollView;
    }

    @Override
    public void onMatrixChanged(RectF rect) {
        // Scale is compared exactly with 1.0, so any zoom level at all counts as zoomed.
        // isScanning makes the hide run once per zoom instead of on each matrix change.
        if (this.photoView.getScale() != 1.0) {
            if (!activity.isScanning) {
                this.layout.setVisibility(View.GONE);
                activity.isScanning = true;
                // scrollView may be null for pages that have none.
                if (null != this.scrollView) {
                    this.scrollView.setVisibility(View.GONE);
                }
            }
        } else {
            this.layout.setVisibility(View.VISIBLE);
            if (null != this.scrollView) {
                this.scrollView.setVisibility(View.VISIBLE);
            }
            activity.isScanning = false;
        }
    }
}
