/*
 * Keeps the zoom activity's selection in step with the pager. Only a page selection acts, passing
 * the new index to updateSelection; scroll progress and state changes are ignored.
 */
package com.lorvelix.ui.activity;

import android.support.v4.view.ViewPager;

class ImageZoomPageChangeListener implements ViewPager.OnPageChangeListener {

    final ImageZoomActivity activity;

    ImageZoomPageChangeListener(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
