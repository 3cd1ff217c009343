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
        // State 2 stops header playback and cancels any pending auto-scroll. State 0 restarts the
        // one-second auto-scroll timer.
        if (direction == 2) {
            this.activity.headerController.setPlaying(false);
            ThreadUtils.cancelOnMain(this.activity.autoScrollTask);
            return;
        }
        if (direction == 0) {
            // Cancelling first means repeated idle states leave only one task pending.
            ThreadUtils.cancelOnMain(this.activity.autoScrollTask);
            ThreadUtils.postOnMainDelayed(this.activity.autoScrollTask, 1000L);
        }
    }

    @Override
    public void onEmptyStateChanged(int index, boolean visibility) {
        // Tabs 0 and 2 each keep their own flag, applied only while that tab is current. Any index
        // other than 0 updates lastTabState.
        if (index == 0) {
            this.activity.firstTabState = visibility;
            if (this.activity.currentTab == 0) {
                this.activity.applyTabState(this.activity.firstTabState, 0);
                return;
            }
            return;
        }
        this.activity.lastTabState = visibility;
        if (this.activity.currentTab == 2) {
            this.activity.applyTabState(this.activity.lastTabState, 2);
        }
    }

    @Override
    public void onScroll(float yOffset) {
        this.activity.scrolledToTop = ((double) yOffset) == 0.0d;
        // Remember the sticky view's start position the first time the header moves
        if (this.activity.stickyParams == null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.stickyView.getLayoutParams();
            this.activity.stickyParams = params;
            // The start is the minimum top plus the full header travel, e.g. min 100 and
            // translation -300 give 400.
            activity.stickyStartTop = activity.stickyMinTop + Math.abs(this.activity.headerScroller.getMinHeaderTranslation());
            this.activity.stickyParams.topMargin = activity.stickyStartTop;
        }
        // With no travel range nothing is pinned, and clearing the params makes the next call
        // recompute them.
        if (activity.stickyStartTop == activity.stickyMinTop) {
            this.activity.stickyParams = null;
            return;
        }
        // The margin follows the offset but is clamped at stickyMinTop, e.g. start 400 and offset
        // 350 give 100, not 50.
        if (((float) activity.stickyStartTop) - yOffset < ((float) activity.stickyMinTop)) {
            this.activity.stickyParams.topMargin = activity.stickyMinTop;
        } else {
            this.activity.stickyParams.topMargin = (int) (((float) activity.stickyStartTop) - yOffset);
        }
        this.activity.stickyView.setLayoutParams(this.activity.stickyParams);
    }
}
