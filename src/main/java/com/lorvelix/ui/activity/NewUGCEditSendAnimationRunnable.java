/*
 * Ends the send button's frame animation and restores the button's normal selector image and
 * enabled state.
 */
package com.lorvelix.ui.activity;

import android.graphics.drawable.AnimationDrawable;

import com.lorvelix.campus.R;

class NewUGCEditSendAnimationRunnable implements Runnable {

    final NewUGCEditActivity activity;
    final AnimationDrawable drawable;

    NewUGCEditSendAnimationRunnable(NewUGCEditActivity activity, AnimationDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        drawable.stop();
        activity.sendTopButton.setImageResource(R.drawable.cedit_send_selector);
        activity.sendTopButton.setEnabled(true);
    }
}
