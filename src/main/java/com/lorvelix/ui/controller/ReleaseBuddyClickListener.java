/*
 * Confirm button of the delete-friend dialog. It shows a progress dialog, asks BuddyListManager to
 * remove the friend with a ReleaseBuddyCallback that later closes that progress dialog, then
 * dismisses the confirm dialog.
 */
package com.lorvelix.ui.controller;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.group.BuddyListManager;
import com.lorvelix.members.activity.ProfileActivity;

class ReleaseBuddyClickListener implements View.OnClickListener {
        final ProfileMenuController controller;

        ReleaseBuddyClickListener(ProfileMenuController mc){
            controller = mc;
        }
        @Override
        public void onClick(View v) {
            ((ProfileActivity) controller.context).showProgressDialog(R.string.release_buddy_process);
            BuddyListManager.getInstance().removeFriend(controller.userInfo, new ReleaseBuddyCallback(this));
            // No null check is needed: showDeleteBuddyDialog assigns this dialog before it is
            // shown with this listener.
            controller.deleteBuddyDialog.dismiss();
        }
}
