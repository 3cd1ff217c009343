/*
 * Closes the place dialog when the back button is tapped; dismiss also unregisters the dialog's
 * handler.
 */
package com.lorvelix.ui.dialog;

import android.view.View;

class PoiDialogCloseListener implements View.OnClickListener {
    final PoiSelectDialog owner;

    PoiDialogCloseListener(PoiSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
