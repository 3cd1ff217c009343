/*
 * Gesture callbacks for the pager's photo view: a single tap closes the pager with the zoom out/in
 * animations, while slide scroll and slide down events are ignored.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;
import com.lorvelix.ui.view.phoneview.VersionedGestureDetector;

class ImagePagerSlideDownListener implements VersionedGestureDetector.OnSlideDownLisenter {
    final ImagePagerActivity activity;

    ImagePagerSlideDownListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTap() {
        activity.finish();
        activity.overridePendingTransition(R.anim.zoomout, R.anim.zoominto);
    }

    @Override
    public void onSlideScroll(float y) {

    }

    @Override
    public void onSlideDown(float y) {

    }
}
