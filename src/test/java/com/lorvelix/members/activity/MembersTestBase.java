package com.lorvelix.members.activity;

import com.lorvelix.db.dao.UserDAO;
import com.lorvelix.model.UserSession;
import com.lorvelix.testing.AppTestBase;

import org.junit.After;

import standin.data.Accounts;

/** The server stand-in, a new account on it, and waiting for the screens' answers. */
abstract class MembersTestBase extends AppTestBase {

    /** The app's database outlives a test in this JVM: forget the user the screens stored. */
    @After
    public void forgetStoredUser() {
        UserDAO.delCurUser();
        UserSession.setCurrentUser(null);
        UserSession.setCurrentUserInfo(null);
    }

    /** A new account, signed in as the app's current user with its own database. */
    static Accounts.Account signIn(String name) {
        return use(account(name));
    }
}
