/*
 * Receives the id lookup's result for BurnDialog. It removes the spinner, then shows the login
 * prompt for a null or empty id, or stores the id and starts the chain.
 */
package com.lorvelix.ui.dialog;

import android.text.TextUtils;

class LoginCallback implements BurnDialog.OpenIdCallback {

    final BurnDialog owner;

    LoginCallback(BurnDialog dialog) {
        owner = dialog;
    }

    @Override
    public void receive(String openId) {
        owner.dismissProgressDialog();
        if (TextUtils.isEmpty(openId)) {
            owner.showLoginState();
        } else {
            owner.openId = openId;
            owner.showProgressState();
        }
    }
}
