/*
 * Relays the outcome of the controller's addToBlacklist request to the main thread by posting a
 * success or failure task that holds this callback and, through it, the controller.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

class AddBlacklistCallback implements ResponseCallback {
    final ProfileMenuController controller;

    AddBlacklistCallback(ProfileMenuController mc){
        controller = mc;
    }
    @Override
    public void onResp(Object object) {
        ThreadUtils.postOnMain(new AddBlacklistSuccessTask(this));
    }

    @Override
    public void onError(Object object) {
        ThreadUtils.postOnMain(new AddBlacklistFailTask(this));
    }
}
