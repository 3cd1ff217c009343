package com.lorvelix.ui.fragment.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.User;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.model.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Relations;

/** J14: the profile's info and buddy tabs, filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabsTest {

    Accounts.Account me;
    FragmentActivity activity;

    @Before
    public void signIn() {
        CampusServer.start();
        me = Accounts.create("135" + String.format("%08d", System.nanoTime() / 1000 % 100000000L), "secret", "Ann");
        User user = new User();
        user.jid = me.jid;
        user.pwd = me.imPwd;
        UserSession.setCurrentUser(user);
        UserInfo info = new UserInfo();
        info.jid = me.jid;
        info.name = "Ann";
        UserSession.setCurrentUserInfo(info);
        IMDBHelper.init(QDApplication.getContext(), me.jid);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** The row of the recycler showing a text view with this text, or null. */
    static View rowWithText(RecyclerView list, int id, String text) {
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
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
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
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                return rowWithText(list, R.id.tv_intro, "I like stories") != null;
            }
        });
    }
}
