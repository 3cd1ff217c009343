package com.lorvelix.group;

import static org.junit.Assert.assertTrue;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.User;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserSession;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.CampusServer;
import standin.data.Accounts;

/** Signs a new account of the server stand-in in, and waits for the engines' answers. */
abstract class EngineTestBase {

    /** What a ResponseCallback was told: onResp's value, or onError's when failed. */
    static final class Answer implements ResponseCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile Object value;
        volatile boolean failed;

        @Override
        public void onResp(Object obj) {
            value = obj;
            done.countDown();
        }

        @Override
        public void onError(Object obj) {
            value = obj;
            failed = true;
            done.countDown();
        }

        Answer await() {
            EngineTestBase.await(done);
            return this;
        }
    }

    Accounts.Account me;

    /** A new account on the stand-in, signed in as the app's current user with its own database. */
    Accounts.Account signIn(String nickname) {
        CampusServer.start();
        me = Accounts.create("138" + System.nanoTime() % 100000000L, "secret", nickname);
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

    static UserInfo userInfo(Accounts.Account a) {
        UserInfo info = new UserInfo();
        info.jid = a.jid;
        info.name = a.nickname;
        return info;
    }

    /** Runs the main looper until the latch opens (10 s at most). */
    static void await(CountDownLatch latch) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!latch.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper();
        assertTrue("no answer in time", latch.getCount() == 0);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void awaitTrue(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
