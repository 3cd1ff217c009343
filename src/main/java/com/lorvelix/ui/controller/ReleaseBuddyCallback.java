/*
 * Handles the result of the friend removal started by ReleaseBuddyClickListener. On true it
 * notifies ListenerRegistry listeners, shows a toast and finishes the profile screen; on false or
 * null it shows an alert and keeps the screen open. The progress dialog is dismissed on both
 * branches.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.listener.ListenerRegistry;
import com.lorvelix.members.activity.ProfileActivity;

class ReleaseBuddyCallback extends UICallBack<Boolean> {
    final ReleaseBuddyClickListener callback;

    ReleaseBuddyCallback(ReleaseBuddyClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onUICallBack(Boolean object) {
        handleReleaseResult(object);
    }

    public void handleReleaseResult(Boolean ret) {
        if (ret != null && ret) {
            ListenerRegistry.getInstance().notifyListeners();
            ((ProfileActivity) callback.controller.context).showToast(R.string.release_buddy_sucess);
            ((ProfileActivity) callback.controller.context).finish();
        } else {
            ((ProfileActivity) callback.controller.context).showAlertDialog(R.string.release_buddy_falure);
        }
        ((ProfileActivity) callback.controller.context).dismissProgressDialog();
    }
}
