package com.lorvelix.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.User;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.activity.QDActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.CampusServer;
import standin.data.Accounts;

/** A signed-in account of the server stand-in, a fragment hosted in a plain activity, waiting. */
abstract class TabTestBase {

    FragmentActivity activity;

    /** A plain screen of the app, for the fragments that need one. */
    public static class Host extends QDActivity {
    }

    static Accounts.Account signIn(String nickname) {
        CampusServer.start();
        Accounts.Account me = Accounts.create("137" + String.format("%08d", System.nanoTime() / 1000 % 100000000L), "secret", nickname);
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

    <T extends Fragment> T host(T fragment) {
        return host(FragmentActivity.class, fragment);
    }

    <T extends Fragment> T host(Class<? extends FragmentActivity> activityClass, T fragment) {
        activity = Robolectric.buildActivity(activityClass).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** The next screen the activity started, waited for. */
    static Intent awaitStarted(final Activity activity) throws Exception {
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }
}
