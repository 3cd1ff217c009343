package com.lorvelix.ui.controller;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tencent.mm.sdk.platformtools.Log;

/**
 * Detects the soft keyboard by how much of the root view the visible window frame leaves
 * uncovered.
 */
class PasterEditKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StoryPasterController owner;

    PasterEditKeyboardListener(StoryPasterController owner) {
        this.owner = owner;
    }


    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        owner.container.getWindowVisibleDisplayFrame(visible);
        // Root height 1920 with a visible frame from 0 to 1200 gives 720, read as the keyboard
        // height.
        int keyboardDiff = owner.container.getRootView().getHeight() - visible.bottom + visible.top;
        Log.w("exe-keyboard", "" + keyboardDiff);
        // When the height drops back to 0, editing stops.
        if (owner.keyboardVisible && keyboardDiff == 0) {
            owner.keyboardVisible = false;
            owner.endEdit();
        } else if (!owner.keyboardVisible && keyboardDiff > 0) {
            // keyboard shown: move the edit field above it
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) owner.editText.getLayoutParams();
            // A keyboardHeight of 0 forces the first placement. After that the margin only changes when the
            // keyboard height changes.
            if (owner.keyboardHeight == 0 || params.bottomMargin != keyboardDiff) {
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = keyboardDiff;
                owner.editPanel.requestLayout();
            }
            owner.keyboardHeight = keyboardDiff;
            owner.keyboardVisible = true;
        }
    }
}
