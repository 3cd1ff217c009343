package com.lorvelix.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.User;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.model.UserSession;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.CampusServer;
import standin.data.Accounts;

/** Signs a new account of the server stand-in in (HTTP session and IM socket), and waits for screens. */
public abstract class ChatTestBase {

    protected Accounts.Account me;

    protected Accounts.Account signIn(String nickname) throws Exception {
        CampusServer.start();
        me = Accounts.create("136" + String.format("%08d", System.nanoTime() / 1000 % 100000000L), "secret", nickname);
        User user = new User();
        user.jid = me.jid;
        user.pwd = me.imPwd;
        UserSession.setCurrentUser(user);
        UserInfo info = new UserInfo();
        info.jid = me.jid;
        info.name = nickname;
        UserSession.setCurrentUserInfo(info);
        IMDBHelper.init(QDApplication.getContext(), me.jid);
        final LoginEngine engine = LoginEngine.getInstance();
        engine.login(true);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return engine.loggedIn;
            }
        });
        return me;
    }

    protected static void signOut() {
        LoginEngine.getInstance().disconnect();
    }

    /** Runs the main looper (and its clock) until the condition holds, 10 s at most. */
    protected static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
