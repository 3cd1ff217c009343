/*
 * When changing the group nickname fails, shows the default error toast and keeps the screen open.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;

class RenameGroupNickErrorRunnable implements Runnable {

    final RenameGroupNickCallback callback;

    RenameGroupNickErrorRunnable(RenameGroupNickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showToast(R.string.error_default);
    }
}
