/*
 * Resets the input area's layout when a touch on the watched view lifts.
 */
package com.lorvelix.chat.ui;

import android.view.MotionEvent;
import android.view.View;

class MessageTouchListener implements View.OnTouchListener {

    final ChatMessageActivity activity;

    MessageTouchListener(ChatMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && activity.chatInputController != null) {
            activity.chatInputController.resetLayout();
        }

        // Returning false leaves the event unconsumed, so the view's own scrolling and clicks
        // still work.
        return false;
    }
}
