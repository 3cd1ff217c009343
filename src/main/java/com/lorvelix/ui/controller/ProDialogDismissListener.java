package com.lorvelix.ui.controller;

import android.view.View;

/**
 * OnClickListener for a dialog button — dismisses the parent
 * ProfileCardController's `dialog` field.
 */
class ProDialogDismissListener implements View.OnClickListener {

    final ProfileCardController controller;

    ProDialogDismissListener(ProfileCardController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View dialogView) {
        // Closes the dialog currently stored in the controller's field, not necessarily the one
        // shown with this listener.
        controller.dialog.dismiss();
    }
}
