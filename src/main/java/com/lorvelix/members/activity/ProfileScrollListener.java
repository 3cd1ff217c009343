/*
 * Ties the profile page's scroll events to its header and tabs. State changes cancel or reschedule
 * the delayed refreshTask. Empty-state changes store per-tab flags. Offsets move the tab layout
 * with a top margin held at or above pullThreshold, using params cached on the first offset.
 */
package com.lorvelix.members.activity;

import android.widget.RelativeLayout;

import com.lorvelix.callback.ScrollListener;
import com.lorvelix.ui.tools.ThreadUtils;

class ProfileScrollListener implements ScrollListener {
    final ProfileActivity activity;

    ProfileScrollListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onScrollStateChanged(int direction) {
        // State 2 hides the card panel and cancels the pending refresh without rescheduling it.
        if (direction == 2) {
            this.activity.profileCard.animatePanel(false);
            ThreadUtils.cancelOnMain(this.activity.refreshTask);
            return;
        }
        if (direction == 0) {
            ThreadUtils.cancelOnMain(this.activity.refreshTask);
            // Cancelling first keeps at most one pending refreshTask, which runs 1000 ms after the
            // last state 0 event.
            ThreadUtils.postOnMainDelayed(this.activity.refreshTask, 1000L);
        }
    }

    @Override
    public void onEmptyStateChanged(int index, boolean visibility) {
        // Index 0 is the first tab; any other index is stored as the last tab, and only pager
        // position 2 applies it.
        if (index == 0) {
            this.activity.firstTabState = visibility;
            if (this.activity.pagerIndex == 0) {
                this.activity.setHandleVisible(this.activity.firstTabState, 0);
                return;
            }
            return;
        }
        this.activity.lastTabState = visibility;
        if (this.activity.pagerIndex == 2) {
            this.activity.setHandleVisible(this.activity.lastTabState, 2);
        }
    }

    @Override
    public void onScroll(float yOffset) {
        this.activity.canRefresh = ((double) yOffset) == 0.0d;
        // Remember the sticky view's start position the first time the header moves
        if (this.activity.topBarParams == null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.tabLayout.getLayoutParams();
            this.activity.topBarParams = params;
            activity.pendingCount = activity.pullThreshold + Math.abs(this.activity.stickViewPager.getMinHeaderTranslation());
            this.activity.topBarParams.topMargin = activity.pendingCount;
        }
        // With no header translation, the start equals pullThreshold, so the cached params are
        // dropped and the next call recomputes them.
        if (activity.pendingCount == activity.pullThreshold) {
            this.activity.topBarParams = null;
            return;
        }
        // The margin follows the offset but is clamped at pullThreshold, e.g. start 400 and offset
        // 350 give 100, not 50.
        if (((float) activity.pendingCount) - yOffset < ((float) activity.pullThreshold)) {
            this.activity.topBarParams.topMargin = activity.pullThreshold;
        } else {
            this.activity.topBarParams.topMargin = (int) (((float) activity.pendingCount) - yOffset);
        }
        this.activity.tabLayout.setLayoutParams(this.activity.topBarParams);
    }
}
