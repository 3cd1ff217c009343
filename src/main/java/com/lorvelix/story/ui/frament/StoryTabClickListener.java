/*
 * Tapping the already selected tab refreshes the current page. Tapping the other tab smoothly
 * switches the pager, with the friend tab going to page 0 and any other view to page 1.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

class StoryTabClickListener implements View.OnClickListener {
    final StoryFragment fragment;

    StoryTabClickListener(StoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.isSelected()) {
            fragment.refreshCurrentPage();
        } else {
            if (view == fragment.friendTab) {
                fragment.viewPager.setCurrentItem(0, true);
            } else {
                fragment.viewPager.setCurrentItem(1, true);
            }
        }
    }
}
