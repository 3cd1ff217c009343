/*
 * Watches layout changes on the GIF labelling screen and treats a shrinking gap between the root
 * view's height and the visible window frame as the soft keyboard closing, then restores the label
 * grids in place of the input line.
 */
package com.lorvelix.ui.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GifAddLabelActivity activity;

    KeyboardVisibilityListener(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    // Hides the label input line once the soft keyboard has been closed
    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        activity.inputLine.getWindowVisibleDisplayFrame(rect);
        // The gap is root height minus visible frame height, e.g. root 1920 with frame top 0 and
        // bottom 1100 gives 820.
        int currentHeight = activity.rootView.getHeight() - rect.bottom + rect.top;
        // Acts only when the gap is at most 100 dp (100 times density, 300 px at density 3),
        // smaller than the previous gap, and the input line is visible; e.g. a drop from 820 to 0
        // with the line shown hides it.
        if (!(currentHeight > 100.0f * activity.getResources().getDisplayMetrics().density) && currentHeight < activity.inputLineHeight && activity.inputLine.getVisibility() == View.VISIBLE) {
            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.labelInput.getWindowToken(), 0);
            activity.inputLine.setVisibility(View.GONE);
            activity.addedGrid.setVisibility(View.VISIBLE);
            activity.givenGrid.setVisibility(View.VISIBLE);
        }
        // inputLineHeight keeps this gap for the next comparison.
        activity.inputLineHeight = currentHeight;
    }
}
