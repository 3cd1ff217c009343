/*
 * Receives the Boolean result of the controller's reportUser request and shows a success or
 * failure toast; unlike the blacklist callbacks it neither closes a progress dialog nor finishes
 * the screen.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.members.activity.ProfileActivity;

class ComplainCallback extends UICallBack<Boolean> {
        final ProfileMenuController controller;

        ComplainCallback(ProfileMenuController mc){this.controller = mc;}
        @Override
        public void onUICallBack(Boolean object) {
            handleComplainResult(object);
        }

    public void handleComplainResult(Boolean ret) {
        // A null result counts as failure, so the unboxing never throws here.
        if (ret != null && ret) {
            ((ProfileActivity) controller.context).showToast(R.string.complain_succ);
        } else {
            ((ProfileActivity) controller.context).showToast(R.string.complain_failed);
        }
    }
}
