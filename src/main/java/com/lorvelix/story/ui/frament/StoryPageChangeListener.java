/*
 * Keeps the tab bar in step with the story ViewPager. Page 0 selects the friend tab and any other
 * page selects the school tab, the selected index is saved in currentPage, and the yellow
 * indicator follows the swipe.
 */
package com.lorvelix.story.ui.frament;

import android.support.v4.view.ViewPager;

import com.lorvelix.utils.SystemUtils;

class StoryPageChangeListener implements ViewPager.OnPageChangeListener {
    final StoryFragment fragment;

    StoryPageChangeListener(StoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (position==0){
            fragment.friendTab.setSelected(true);
            fragment.schoolTab.setSelected(false);
        }else {
            fragment.friendTab.setSelected(false);
            fragment.schoolTab.setSelected(true);
        }
        fragment.currentPage = position;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // The indicator moves 120 dp per page; e.g. position 0 with offset 0.5 shifts it 60 dp.
        fragment.yellowLine.setTranslationX((position + offset) * SystemUtils.dpToPx(fragment.getActivity(),120.0F));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
