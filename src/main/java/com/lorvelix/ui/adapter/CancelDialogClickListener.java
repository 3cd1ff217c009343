/*
 * Cancel button handler for the removal dialog: it dismisses the adapter's current deleteDialog
 * and leaves the member list as it was.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;

    CancelDialogClickListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteDialog.dismiss();
    }
}
