/*
 * Returns the story editor from paster editing to normal editing, using the same steps as the back
 * button. It reaches the activity through the callback that posted it.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;

class ResetStoryUiRunnable implements Runnable {

    final PasterCallback callback;

    ResetStoryUiRunnable(PasterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.toolbarController.setTouchEnabled(false);
        callback.activity.channelButton.setVisibility(View.GONE);
        callback.activity.showEditControls();
        callback.activity.backButton.setImageResource(R.drawable.camera_btn_back_selector);
    }
}
