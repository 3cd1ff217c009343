/*
 * On the main thread after a failed alias rename, shows the failure alert and dismisses the
 * progress dialog, leaving the screen open.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;

class RenameAliasErrorRunnable implements Runnable {
    final RenameAliasCallback callback;

    RenameAliasErrorRunnable(RenameAliasCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showAlertDialog(R.string.alter_profile_remark_failed);
        callback.activity.dismissProgressDialog();
    }
}
