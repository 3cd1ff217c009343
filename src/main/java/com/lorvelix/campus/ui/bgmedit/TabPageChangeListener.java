/*
 * Keeps tab highlighting in step with the pager: when a new page is selected it clears every tab's
 * selected state, marks the matching tab and calls onTabSelected.
 */
package com.lorvelix.campus.ui.bgmedit;

import android.support.v4.view.ViewPager;

/**
 * Page change listener for the bottom menu's view pager.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final BottomPageMenu host;

    TabPageChangeListener(BottomPageMenu host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reselecting the current page is ignored, so onTabSelected fires only on real changes.
        if (position != host.currentTab) {
            host.currentTab = position;
            for (int i = 0; i < host.tabContainer.getChildCount(); i++) {
                host.tabContainer.getChildAt(i).setSelected(false);
            }
            host.tabContainer.getChildAt(position).setSelected(true);
            host.onTabSelected(host.currentTab);
        }
        host.currentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
