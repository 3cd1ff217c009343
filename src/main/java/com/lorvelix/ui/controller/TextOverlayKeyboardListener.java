package com.lorvelix.ui.controller;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tencent.mm.sdk.platformtools.Log;

class TextOverlayKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final TextOverlay owner;

        TextOverlayKeyboardListener(TextOverlay owner) {
            this.owner = owner;
        }

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            this.owner.layout.getWindowVisibleDisplayFrame(rect);

            // Keyboard height is the root height minus the visible frame height. For example, a
            // 1920 root with a visible frame from 0 to 1120 gives 800.
            int keyheight = this.owner.layout.getRootView().getHeight() - rect.bottom + rect.top;
            Log.w("exe-keyboard", "" + keyheight);

            // When the keyboard goes from shown to hidden, the edit is committed. When it goes
            // from hidden to shown, the input field is pinned above the keyboard through its
            // bottom margin.
            if (this.owner.keyboardShown && keyheight == 0) {
                this.owner.keyboardShown = false;
                this.owner.confirmEdit();
            } else if (!this.owner.keyboardShown && keyheight > 0) {
                // The input field's layout params must be FrameLayout.LayoutParams.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.owner.inputField.getLayoutParams();

                // A layout is requested only the first time, or when the keyboard height has
                // changed.
                if (this.owner.keyboardHeight == 0 || layoutParams.bottomMargin !=  keyheight) {
                    layoutParams.gravity=Gravity.BOTTOM;
                    layoutParams.bottomMargin = keyheight;
                    this.owner.panelView.requestLayout();
                }
                this.owner.keyboardHeight = keyheight;
                this.owner.keyboardShown = true;
            }
        }
    }
