/*
 * Global layout listener that detects the soft keyboard closing by comparing the visible window
 * height with the height saved at the previous layout.
 */
package com.lorvelix.members.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.lorvelix.utils.SystemUtils;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoginActivity activity;

    KeyboardVisibilityListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        Rect r = new Rect();
        activity.mainView.getWindowVisibleDisplayFrame(r);
        // Visible height is read in pixels from the window's visible display frame.
        int screenHeight = r.bottom - r.top;
        // A stored value of 0 means no earlier height has been saved, so the first layout only
        // records a baseline.
        if (activity.focusState != 0) {
            // visible height grew by more than 100dp: the soft keyboard was closed
            if (screenHeight - activity.focusState > SystemUtils.dpToPx(activity, 100.0F)) {
                activity.scrollToTop(false);
            }
            if (activity.focusState - screenHeight > SystemUtils.dpToPx(activity, 100.0F)) {
            }
        }
        // The current height is saved for the next layout, whichever branch ran.
        activity.focusState = screenHeight;
    }
}
