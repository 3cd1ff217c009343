package com.lorvelix.ui.fragment;

import android.support.v4.app.Fragment;

import com.lorvelix.testing.AppTestBase;
import com.lorvelix.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import standin.data.Accounts;

/** A signed-in account of the server stand-in, the main screen showing one of its tabs, waiting. */
abstract class TabTestBase extends AppTestBase {

    MainActivity activity;

    static Accounts.Account signIn(String nickname) {
        return use(account(nickname));
    }

    /** Opens the main screen and taps the tab's button in its bottom bar; the tab's page. */
    <T extends Fragment> T tab(int button, Class<T> page) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) return page.cast(fragment);
        }
        throw new AssertionError("no " + page.getSimpleName() + " in the main screen");
    }
}
