package com.lorvelix.ui.activity;

import com.lorvelix.model.UserSession;
import com.lorvelix.testing.AppTestBase;

import standin.data.Accounts;

/** Signs an account of the server stand-in in as the app's user, and waits for screens to settle. */
abstract class ScreenTestBase extends AppTestBase {

    Accounts.Account me;

    Accounts.Account signIn(String nickname) {
        return me = use(account(nickname));
    }

    static void signOut() {
        UserSession.setCurrentUser(null);
        UserSession.setCurrentUserInfo(null);
    }
}
