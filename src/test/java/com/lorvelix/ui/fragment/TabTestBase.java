package com.lorvelix.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lorvelix.testing.AppTestBase;
import com.lorvelix.ui.activity.QDActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import standin.data.Accounts;

/** A signed-in account of the server stand-in, a fragment hosted in a plain activity, waiting. */
abstract class TabTestBase extends AppTestBase {

    FragmentActivity activity;

    /** A plain screen of the app, for the fragments that need one. */
    public static class Host extends QDActivity {
    }

    static Accounts.Account signIn(String nickname) {
        return use(account(nickname));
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
}
