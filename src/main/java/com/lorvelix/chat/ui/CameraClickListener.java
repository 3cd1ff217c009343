/*
 * Opens the UGC camera for the chat partner on click, using request code 2001, which
 * SingleMessageActivity.onActivityResult checks before sending the result.
 */
package com.lorvelix.chat.ui;

import android.view.View;

import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.ui.activity.NewUGCCameraActivity;

class CameraClickListener implements View.OnClickListener {

    final ChatMessageActivity activity;

    CameraClickListener(ChatMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final UGCSender sender = activity.getSender();
        // SingleMessageActivity returns null here until user info has loaded, so early clicks do
        // nothing.
        if (sender != null) {
            NewUGCCameraActivity.launchForResult(activity, sender, false, 2001);
        }
    }
}
