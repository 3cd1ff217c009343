package com.lorvelix.ui.activity;

import com.lorvelix.ui.dialog.PasterDialog;

/**
 * Adds each picked paster text to editController2, always passing 1.
 */
class UGCEditTextInputListener implements PasterDialog.PasterSelectionListener {

    final NewUGCEditActivity owner;

    UGCEditTextInputListener(NewUGCEditActivity b) {
        this.owner = b;
    }

    @Override
    public void onPasterSelected(String text) {
        owner.editController2.addLoadingPaster(text, 1);
    }
}
