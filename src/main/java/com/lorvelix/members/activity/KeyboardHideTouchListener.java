/*
 * Hides the soft keyboard when a touch starts on any view that has this listener, using the
 * college field's window token.
 */
package com.lorvelix.members.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardHideTouchListener implements View.OnTouchListener {
    final RegisterInfoActivity activity;

    KeyboardHideTouchListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN acts, so a drag hides the keyboard once rather than on every move.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(activity.collegeEdit.getWindowToken(), 0);
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still gets its scrolls
        // and clicks.
        return false;
    }
}
