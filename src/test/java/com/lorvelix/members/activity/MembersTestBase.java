package com.lorvelix.members.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.User;
import com.lorvelix.db.dao.UserDAO;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserSession;

import org.junit.After;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.CampusServer;
import standin.data.Accounts;

/** The server stand-in, a new account on it, and waiting for the screens' answers. */
abstract class MembersTestBase {

    static int next;

    /** The app's database outlives a test in this JVM: forget the user the screens stored. */
    @After
    public void forgetStoredUser() {
        UserDAO.delCurUser();
        UserSession.setCurrentUser(null);
        UserSession.setCurrentUserInfo(null);
    }

    /** A phone number no account has yet. */
    static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + next++) % 100000000L);
    }

    static Accounts.Account account(String name, String password) {
        CampusServer.start();
        return Accounts.create(newPhone(), password, name);
    }

    /** A new account, signed in as the app's current user with its own database. */
    static Accounts.Account signIn(String name) {
        Accounts.Account me = account(name, "abc123");
        User user = new User();
        user.jid = me.jid;
        user.mobile = me.mobile;
        user.pwd = me.imPwd;
        UserSession.setCurrentUser(user);
        UserInfo info = new UserInfo();
        info.jid = me.jid;
        info.name = name;
        UserSession.setCurrentUserInfo(info);
        IMDBHelper.init(QDApplication.getContext(), me.jid);
        return me;
    }

    /** Runs the main looper for a moment (a bounded run, so reposting animations can't hang it). */
    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue("condition not met in time", condition.call());
    }

    /** The next screen the activity starts, waited for. */
    static Intent awaitStarted(final Activity activity) throws Exception {
        awaitTrue(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
