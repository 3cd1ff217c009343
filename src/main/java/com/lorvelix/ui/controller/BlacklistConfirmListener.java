/*
 * Handles the confirm button of the blacklist dialog. It shows a progress dialog, then adds or
 * removes the shown user depending on the controller's inBlacklist flag, and closes the dialog;
 * the result callbacks close the progress dialog later.
 */
package com.lorvelix.ui.controller;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.members.activity.ProfileActivity;

import java.util.ArrayList;
import java.util.List;

class BlacklistConfirmListener implements View.OnClickListener {
        final ProfileMenuController controller;

        BlacklistConfirmListener(ProfileMenuController mc){
            controller = mc;
        }
        @Override
        public void onClick(View v) {
            ((ProfileActivity) controller.context).showProgressDialog(R.string.settting_blist_dialog_in);
            // The request methods take a list, so the single jid of the shown profile is wrapped
            // in one.
            List<String> blacklists = new ArrayList<String>();
            blacklists.add(controller.userInfo.jid);
            if (!controller.inBlacklist) {
                controller.addToBlacklist(blacklists);
            } else {
                controller.removeFromBlacklist(blacklists);
            }
            if (controller.blacklistDialog != null) {
                controller.blacklistDialog.dismiss();
            }
        }
}
