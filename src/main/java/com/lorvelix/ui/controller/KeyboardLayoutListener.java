package com.lorvelix.ui.controller;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.tencent.mm.sdk.platformtools.Log;

/**
 * Tracks the keyboard height from the visible window frame and removes the input once the keyboard
 * is gone.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final InlineTextInput owner;

    KeyboardLayoutListener(InlineTextInput input) {
        owner = input;
    }

    @Override
    public void onGlobalLayout() {
        //r will be populated with the coordinates of the window area that is still visible.
        Rect r = new Rect();
        owner.editText.getRootView().getWindowVisibleDisplayFrame(r);
        int heightDiffBot = owner.editText.getRootView().getHeight() - r.bottom;
        int heightDiffTop = r.top;
        // For example, a root height of 1920 with r.bottom 1100 and r.top 0 gives h = 820.
        int h = heightDiffBot + heightDiffTop;
        Log.w("exe-keyboard", "" + h);
        // Only h == 0 while visible counts as closed. Only a pass with h > 0 sets visible, so passes
        // before the keyboard appears are ignored.
        if (owner.keyboardVisible && h == 0) {
            owner.container.getViewTreeObserver().removeOnGlobalLayoutListener(owner.layoutListener);
            owner.container.removeView(owner.inputView);
            owner.keyboardVisible = false;
        } else if (h > 0) {
            owner.keyboardHeight = h;
            owner.keyboardVisible = true;
        }
    }
}
