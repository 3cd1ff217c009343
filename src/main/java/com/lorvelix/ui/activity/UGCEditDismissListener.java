/*
 * When the dialog closes, re-enables the edit screen's sticker button and shows its action bar.
 */
package com.lorvelix.ui.activity;

import android.content.DialogInterface;
import android.view.View;

class UGCEditDismissListener implements DialogInterface.OnDismissListener {
    final NewUGCEditActivity owner;

    UGCEditDismissListener(NewUGCEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.stickerButton.setEnabled(true);
        owner.actionBar.setVisibility(View.VISIBLE);
    }
}
