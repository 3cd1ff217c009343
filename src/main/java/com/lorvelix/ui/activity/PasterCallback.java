/*
 * Handles the paster picker result by first closing the dialog. When nothing was picked it resets
 * the edit UI on the UI thread; otherwise it adds the chosen paster's config to the toolbar
 * controller, if one exists.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.network.http.data.result.Paster;
import com.lorvelix.ui.dialog.ChannelPickerDialog;

class PasterCallback implements ChannelPickerDialog.OnPasterSelectedListener {

    final UGCEditStoryActivity activity;

    PasterCallback(UGCEditStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasterSelected(Paster paster) {
        activity.channelPickerDialog.dismiss();
        if (paster == null) {
            activity.runOnUiThread(new ResetStoryUiRunnable(this));
        }
        if (paster != null && activity.toolbarController != null) {
            activity.toolbarController.addPaster(paster.config);
        }
    }

}
