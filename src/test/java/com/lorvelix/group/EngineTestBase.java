package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.testing.AppTestBase;

import java.util.concurrent.CountDownLatch;

import standin.data.Accounts;

/** Signs a new account of the server stand-in in, and waits for the engines' answers. */
abstract class EngineTestBase extends AppTestBase {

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
        return me = use(account(nickname));
    }

    static UserInfo userInfo(Accounts.Account a) {
        UserInfo info = new UserInfo();
        info.jid = a.jid;
        info.name = a.nickname;
        return info;
    }

    /** Runs the main looper until the latch opens. */
    static void await(CountDownLatch latch) {
        try {
            awaitTrue(() -> latch.getCount() == 0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
