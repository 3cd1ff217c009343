/*
 * Runnable that scrolls the login layout so the login button's bottom edge is not hidden below the
 * visible window area.
 */
package com.lorvelix.members.activity;

import android.graphics.Rect;

class ScrollToInputRunnable implements Runnable {
    final LoginActivity activity;

    ScrollToInputRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Rect rect = new Rect();
        activity.mainView.getWindowVisibleDisplayFrame(rect);
        int[] location = new int[2];
        activity.loginButton.getLocationInWindow(location);
        // Bottom of the button in window coordinates.
        int bottomY = location[1] + activity.loginButton.getMeasuredHeight();
        // For example, a button bottom at 1500 and a visible bottom of 1200 gives a scroll of 300
        // pixels; zero or less means it is already visible.
        int scrollBottom = bottomY - rect.bottom;
        if (scrollBottom > 0) {
            activity.mainView.scrollTo(0, scrollBottom);
        }
    }
}
