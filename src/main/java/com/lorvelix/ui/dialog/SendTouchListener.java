/*
 * Closes the soft keyboard when a touch starts on the sender list, and returns false so the list
 * still handles the touch.
 */
package com.lorvelix.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

class SendTouchListener implements View.OnTouchListener {
    final SendDialog view;

    SendTouchListener(SendDialog view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.view.hideKeyboard();
        }
        return false;
    }
}
