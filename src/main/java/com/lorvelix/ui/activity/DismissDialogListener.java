/*
 * Click handler for the saved-draft dialog's button. It follows the owner chain back to the edit
 * activity and dismisses exitDialog when one exists.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final SavedDraftDialogRunnable owner;

    DismissDialogListener(SavedDraftDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.owner.task.activity.exitDialog != null)
            owner.owner.task.activity.exitDialog.dismiss();
    }
}
