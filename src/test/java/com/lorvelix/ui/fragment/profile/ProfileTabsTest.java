package com.lorvelix.ui.fragment.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.data.Accounts;
import standin.data.Relations;

/** The profile's info and buddy tabs, filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabsTest extends AppTestBase {

    Accounts.Account me;
    FragmentActivity activity;

    @Before
    public void signIn() {
        me = use(account("Ann"));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The row of the recycler, laid out, showing a text view with this text, or null. */
    static View rowWithText(RecyclerView list, int id, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void buddyTabListsTheFriendsAndOpensTheirProfiles() throws Exception {
        final Accounts.Account cid = Accounts.create("13600000012", "secret", "Cid");
        Relations.add(me.jid, cid.jid);
        ProfileBuddyFragment tab = ProfileBuddyFragment.newInstance("buddy", me.jid, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final RecyclerView list = (RecyclerView) tab.getContent();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowWithText(list, R.id.tv_name, "Cid") != null;
            }
        });
        rowWithText(list, R.id.tv_name, "Cid").performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(cid.jid, profile.getStringExtra("jid"));
    }

    @Test
    public void infoTabShowsTheIntroOfTheUser() throws Exception {
        me.detail.addProperty("intro", "I like stories");
        ProfileInfoFragment tab = ProfileInfoFragment.newInstance("info", me.jid, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final RecyclerView list = (RecyclerView) tab.getContent();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowWithText(list, R.id.tv_intro, "I like stories") != null;
            }
        });
    }
}
