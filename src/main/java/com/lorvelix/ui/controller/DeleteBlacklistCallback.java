/*
 * Receives the result of removing the user from the blacklist. It shows a success toast or a
 * generic failure toast, then, whatever the outcome, closes the progress dialog and finishes the
 * profile screen.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.members.activity.ProfileActivity;

class DeleteBlacklistCallback extends UICallBack<Boolean> {
        final ProfileMenuController controller;
        DeleteBlacklistCallback(ProfileMenuController mc){
            controller = mc;
        }
        @Override
        public void onUICallBack(Boolean object) {
            handleDeleteResult(object);
        }

    public void handleDeleteResult(Boolean ret) {
        // Null is treated like false; the two calls after the if run on both branches, so the
        // screen closes even when removal failed.
        if (ret != null && ret) {
            ((ProfileActivity) controller.context).showToast(R.string.delete_black_list_sucess);
        } else {
            ((ProfileActivity) controller.context).showToast(R.string.operate_failed);
        }
        ((ProfileActivity) controller.context).dismissProgressDialog();
        ((ProfileActivity) controller.context).finish();
    }
}
