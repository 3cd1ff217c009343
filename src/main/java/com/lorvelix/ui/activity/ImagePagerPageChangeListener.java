/*
 * On each page selection, updates the action buttons for the new position and prints the position
 * to standard output; scroll events are ignored.
 */
package com.lorvelix.ui.activity;

import android.support.v4.view.ViewPager;

class ImagePagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    ImagePagerPageChangeListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateActionButtons(position);
        System.out.println("onPageSelected" + position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
