/*
 * Cancel button of the blacklist confirm dialog: it dismisses blacklistDialog if the controller
 * has built one, and sends no request.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
        final ProfileMenuController controller;

        DismissDialogListener(ProfileMenuController mc){
            controller = mc;
        }
        @Override
        public void onClick(View v) {
            if (controller.blacklistDialog != null) {
                controller.blacklistDialog.dismiss();
            }
        }
}
