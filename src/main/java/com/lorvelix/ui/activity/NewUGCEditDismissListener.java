/*
 * When a dialog closes over a video edit (dataType 1), sets the video controller to exporting and
 * restarts playback. Other data types do nothing here.
 */
package com.lorvelix.ui.activity;

import android.content.DialogInterface;

import com.lorvelix.ui.controller.VideoController;

class NewUGCEditDismissListener implements DialogInterface.OnDismissListener {

    final NewUGCEditActivity activity;

    NewUGCEditDismissListener(NewUGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.dataType == 1) {
            VideoController controller = (VideoController) activity.editController;
            controller.setExporting(true);
            controller.startPlayback(true);
        }
    }
}
