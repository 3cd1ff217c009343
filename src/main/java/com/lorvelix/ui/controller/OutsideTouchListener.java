/*
 * Ends text editing when the user taps outside the edit text. A DOWN outside its cached visible
 * bounds is consumed, and the following UP calls finishEdit.
 */
package com.lorvelix.ui.controller;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final StoryPasterController owner;

    OutsideTouchListener(StoryPasterController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Bounds are measured once, on the first DOWN, and reused on later touches without
                // being remeasured here.
                if (owner.bounds == null) {
                    owner.bounds = new Rect();
                    owner.editText.getGlobalVisibleRect(owner.bounds);
                }
                if (!owner.bounds.contains((int) event.getX(), (int) event.getY())) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                owner.finishEdit();
                break;
        }
        return false;
    }
}
