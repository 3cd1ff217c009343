package com.lorvelix.chat;

import android.app.Activity;
import android.content.Intent;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.testing.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.data.Accounts;
import standin.data.Relations;

/** Signs a new account of the server stand-in in (as the app's user, and on the IM socket), and waits for screens. */
public abstract class ChatTestBase extends AppTestBase {

    protected Accounts.Account me;

    protected Accounts.Account signIn(String nickname) throws Exception {
        me = use(account(nickname));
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

    /** Another account of the stand-in, a buddy of mine (both added each other), known to the app. */
    protected Accounts.Account buddy(String nickname) {
        Accounts.Account a = account(nickname);
        Relations.add(me.jid, a.jid);
        Relations.add(a.jid, me.jid);
        UserInfo info = new UserInfo();
        info.jid = a.jid;
        info.name = nickname;
        info.is_relation = 3;
        UserInfoCache.getInstance().cacheBuddy(info);
        return a;
    }

    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    /** Starts a screen as Android does; signOut closes it, so that its handlers leave the app's channels. */
    protected static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.add(controller);
        return controller;
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return start(screen, intent).get();
    }

    protected static void signOut() {
        for (ActivityController<?> screen : SCREENS) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the test
            }
        }
        SCREENS.clear();
        LoginEngine.getInstance().disconnect();
    }
}
