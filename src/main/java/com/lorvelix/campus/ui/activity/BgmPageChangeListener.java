/*
 * Keeps the three BGM tabs in step with the ViewPager: scrolling slides the yellow indicator line
 * across, and a newly selected page marks exactly one of myTab, hotTab and addTab as selected.
 */
package com.lorvelix.campus.ui.activity;

import android.support.v4.view.ViewPager;

import com.lorvelix.utils.SystemUtils;

/**
 * Page change listener for the BGM activity tabs.
 * Syncs tab selection state and yellow line indicator position with ViewPager scroll.
 */
class BgmPageChangeListener implements ViewPager.OnPageChangeListener {

    final BGMActivity activity;

    BgmPageChangeListener(BGMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int screenWidth = SystemUtils.getScreenWidth(activity);
        // Each tab is a third of the screen, so the line sits at width × fractional page ÷ 3; on a
        // 1080 px screen, page 1 scrolled halfway gives 1080 × 1.5 ÷ 3 = 540 px.
        float offsetX = screenWidth * (position + positionOffset) / 3.0F;
        activity.yellowLine.setTranslationX(offsetX);
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0–2 fall through and leave the selection unchanged.
        switch (position) {
            case 0:
                activity.myTab.setSelected(true);
                activity.hotTab.setSelected(false);
                activity.addTab.setSelected(false);
                break;
            case 1:
                activity.myTab.setSelected(false);
                activity.hotTab.setSelected(true);
                activity.addTab.setSelected(false);
                break;
            case 2:
                activity.myTab.setSelected(false);
                activity.hotTab.setSelected(false);
                activity.addTab.setSelected(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no-op
    }
}
