/*
 * Sets the story editor's controls after a dialog closes, based on how many pasters exist.
 */
package com.lorvelix.ui.activity;

import android.content.DialogInterface;
import android.view.View;

import com.lorvelix.campus.R;

class StoryDialogDismissListener implements DialogInterface.OnDismissListener {

    final UGCEditStoryActivity activity;

    StoryDialogDismissListener(UGCEditStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        int count = activity.toolbarController.getPasterCount();
        // With no pasters, paster editing is left: touch is turned off, the channel button is
        // hidden, the edit controls are shown, and the normal back icon is restored.
        if (count == 0) {
            activity.toolbarController.setTouchEnabled(false);
            activity.channelButton.setVisibility(View.GONE);
            activity.showEditControls();
            activity.backButton.setImageResource(R.drawable.camera_btn_back_selector);
        } else {
            // Otherwise the editor stays in paster editing, with the back and channel buttons
            // shown and back acting as a close button.
            activity.backButton.setVisibility(View.VISIBLE);
            activity.channelButton.setVisibility(View.VISIBLE);
            activity.backButton.setImageResource(R.drawable.cedit_close_selector);
        }
    }

}
