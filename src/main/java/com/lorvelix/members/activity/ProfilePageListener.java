/*
 * Keeps the profile pager's handle button in step with swiping. onPageScrolled sets its icon and
 * its alpha from the scroll offset. onPageSelected records pagerIndex, and on non-fading pages it
 * hides and locks the handle. onPageScrollStateChanged unlocks the handle once the pager is idle.
 * All three callbacks share scrollLocked on the activity, so a lock set on selection lasts through
 * the rest of that swipe.
 */
package com.lorvelix.members.activity;

import android.support.v4.view.ViewPager;

import com.lorvelix.utils.LogUtils;

/**
 * Fades the handle button while swiping on pages 0 to 2. scrollLocked freezes it after landing on a
 * non-fading page, until scrolling stops.
 */
class ProfilePageListener implements ViewPager.OnPageChangeListener {
    final ProfileActivity activity;

    ProfilePageListener(ProfileActivity act) {
        activity = act;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With firstTabState, the handle fades out while leaving page 0: an offset of 0.25 gives
        // alpha 0.75.
        if (activity.firstTabState&&position == 0&&!activity.scrollLocked) {
            activity.updateHandleIcon(position);
            activity.handleView.setAlpha(1 - positionOffset);
            LogUtils.log(activity.TAG,"onPageScrolled:" + (1 - positionOffset));
        }
        // With lastTabState, the icon follows pages 1 and 2. Alpha rises with the offset from page
        // 1 toward 2 and falls from page 2 onward, so the handle is fully visible on page 2:
        // position 1 at offset 0.25 gives 0.25, and position 2 at offset 0.25 gives 0.75.
        if (activity.lastTabState) {
            if (position == 1 || position == 2) {
                activity.updateHandleIcon(position);
            }
            if (position == 1&&!activity.scrollLocked) {
                activity.handleView.setAlpha(positionOffset);
            }
            if (position == 2&&!activity.scrollLocked) {
                activity.handleView.setAlpha(1 - positionOffset);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.log(activity.TAG, "onPageSelected" + position);
        // pagerIndex is recorded for every page before the check below reads it.
        activity.pagerIndex = position;
        // Fading pages keep their current alpha. Any other page hides the handle and locks it.
        if ((activity.firstTabState && activity.pagerIndex == 0) || (activity.lastTabState && activity.pagerIndex == 2)) {
        } else {
            activity.handleView.setAlpha(0);
            activity.scrollLocked = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Idle means the swipe has settled, so the lock set in onPageSelected is released for the
        // next swipe.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            activity.scrollLocked = false;
        }
        LogUtils.log(activity.TAG,"onPageScrollStateChanged"+state);
    }
}
