/*
 * Cancel button of the delete-friend confirm dialog: it only dismisses that dialog, and the null
 * check covers a dialog the controller has not built.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {

        final ProfileMenuController controller;

        CancelDialogListener(ProfileMenuController mc){
            this.controller = mc;
        }
        @Override
        public void onClick(View v) {
            if (controller.deleteBuddyDialog != null) {
                controller.deleteBuddyDialog.dismiss();
            }
        }

}
