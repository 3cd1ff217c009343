package com.lorvelix.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.User;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserSession;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.CampusServer;
import standin.data.Accounts;

/** Signs an account of the server stand-in in as the app's user, and waits for screens to settle. */
abstract class ScreenTestBase {

    Accounts.Account me;

    Accounts.Account signIn(String nickname) {
        CampusServer.start();
        me = Accounts.create("139" + System.nanoTime() % 100000000L, "secret1", nickname);
        User user = new User();
        user.jid = me.jid;
        user.pwd = me.imPwd;
        UserSession.setCurrentUser(user);
        UserInfo info = new UserInfo();
        info.jid = me.jid;
        info.name = nickname;
        UserSession.setCurrentUserInfo(info);
        IMDBHelper.init(QDApplication.getContext(), me.jid);
        return me;
    }

    static void signOut() {
        UserSession.setCurrentUser(null);
        UserSession.setCurrentUserInfo(null);
    }

    /** Runs the main looper (and its clock) until the condition holds, 10 s at most. */
    static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not met in time", condition.call());
    }

    /** The next activity the screen starts, waiting for it. */
    static Intent awaitStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (next[0] == null) {
                    next[0] = shadowOf(activity).getNextStartedActivity();
                }
                return next[0] != null;
            }
        });
        return next[0];
    }
}
