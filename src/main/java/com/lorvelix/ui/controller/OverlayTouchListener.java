/*
 * Touch filter on the text-editing panel: presses inside the input field are declined so the field
 * handles them, presses elsewhere are consumed, and any release ends editing.
 */
package com.lorvelix.ui.controller;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {
        final TextOverlay owner;

        OverlayTouchListener(TextOverlay owner) {
            this.owner = owner;
        }

        @Override
        public boolean onTouch(View v, MotionEvent me) {
            switch (me.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The field's on-screen bounds are measured on the first press and cached in
                    // the overlay for later presses.
                    if (this.owner.hitRect == null) {
                        this.owner.hitRect = new Rect();
                        owner.inputField.getGlobalVisibleRect(owner.hitRect);
                    }
                    if (this.owner.hitRect.contains((int) me.getX(), (int) me.getY())) {
                        return false;
                    }
                    // Consuming the press outside the field keeps the rest of this gesture coming
                    // to the panel.
                    return true;
                case MotionEvent.ACTION_UP:
                    // A release commits the text and closes the editor; false lets the panel's own
                    // handling still see the event.
                    this.owner.hideInput();
                    return false;
                default:
                    return false;
            }
        }
    }
