package com.lorvelix.ui.controller;

import android.view.View;

/**
 * OnClickListener for a dialog button — dismisses the parent
 * ProfileCardController's `dialog` field.
 */
class DialogDismissListener implements View.OnClickListener {

    final ProfileCardController controller;

    DialogDismissListener(ProfileCardController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View dialogView) {
        // Closes whichever dialog was last stored in the controller's field, whatever button is
        // clicked.
        controller.dialog.dismiss();
    }
}
