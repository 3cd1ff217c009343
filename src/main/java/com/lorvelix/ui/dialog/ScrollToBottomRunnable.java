/*
 * When run, moves the owning SendDialog's result scroller to its far right edge.
 */
package com.lorvelix.ui.dialog;

import android.view.View;

/**
 * 选择结果滚动到最右侧
 */
class ScrollToBottomRunnable implements Runnable {

    final SendDialog owner;

    ScrollToBottomRunnable(SendDialog dialog) {
        owner = dialog;
    }

    @Override
    public void run() {
        owner.resultScroller.fullScroll(View.FOCUS_RIGHT);
    }
}
