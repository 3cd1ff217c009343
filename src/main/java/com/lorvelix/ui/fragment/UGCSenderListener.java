/*
 * Adapter callback for BaseSelectBuddyDialog that maps the adapter's events in reverse: a selected
 * sender is removed from the dialog and a deselected one is added back.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.ui.adapter.UGCSelectAdapter;

class UGCSenderListener implements UGCSelectAdapter.SelectListener {
    final BaseSelectBuddyDialog dialog;

    UGCSenderListener(BaseSelectBuddyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSenderSelected(UGCSender ugcSender) {
        this.dialog.removeSender(ugcSender);
    }

    @Override
    public void onSenderDeselected(UGCSender ugcSender) {
        this.dialog.addSender(ugcSender);
    }
}
