/*
 * Restores the hint text on a text paster view when run: it clears the text, then passes a fixed
 * string to OrientationTextView.checkAndSetText.
 */
package com.lorvelix.ui.controller;

import android.widget.TextView;

import com.lorvelix.ui.view.OrientationTextView;

/**
 * A Runnable that restores the "双击编辑文字" hint on a text-paster view.
 */
class DoubleTapHintRunnable implements Runnable {

    final PasterController controller;
    final TextView pasterView;

    DoubleTapHintRunnable(PasterController controller, TextView view) {
        this.controller = controller;
        this.pasterView = view;
    }

    @Override
    public void run() {
        // The view must be an OrientationTextView, or the cast on the next line throws.
        pasterView.setText("");
        ((OrientationTextView) pasterView).checkAndSetText("\u53cc\u51fb\u7f16\u8f91\u6587\u5b57");
    }
}
