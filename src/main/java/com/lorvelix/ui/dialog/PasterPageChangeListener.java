/*
 * Keeps the tab row in step with the pager: on a page change it clears every tab's selection,
 * selects the new page's tab and calls onTabSelected.
 */
package com.lorvelix.ui.dialog;

import android.support.v4.view.ViewPager;

class PasterPageChangeListener implements ViewPager.OnPageChangeListener {
    final BasePasterListDialog owner;

    PasterPageChangeListener(BasePasterListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        if (i != owner.currentPage) {
            owner.currentPage = i;
            for (int childIdx = 0; childIdx < owner.tabContainer.getChildCount(); childIdx++) {
                owner.tabContainer.getChildAt(childIdx).setSelected(false);
            }
            owner.tabContainer.getChildAt(i).setSelected(true);
            owner.onTabSelected(owner.currentPage);
        }
        // These lines also mark the tab when the page equals currentPage, e.g. page 0 while
        // currentPage is still its initial 0, without calling onTabSelected.
        owner.currentPage = i;
        owner.tabContainer.getChildAt(i).setSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
