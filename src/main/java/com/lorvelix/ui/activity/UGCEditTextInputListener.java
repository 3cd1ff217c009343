package com.lorvelix.ui.activity;

import com.lorvelix.ui.dialog.PasterDialog;

/**
 * Adds each picked paster text to pasterController, always passing 1.
 */
class UGCEditTextInputListener implements PasterDialog.PasterSelectionListener {

    final NewUGCEditActivity owner;

    UGCEditTextInputListener(NewUGCEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPasterSelected(String text) {
        owner.pasterController.addLoadingPaster(text, 1);
    }
}
