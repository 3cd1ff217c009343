package com.lorvelix.members.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lorvelix.campus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.data.Accounts;
import standin.data.Relations;
import standin.data.Visits;

/** J14: another user's profile with its four tabs; following them from the card. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest extends MembersTestBase {

    @Test
    public void showsTheUserAndFollows() throws Exception {
        Accounts.Account me = signIn("Me");
        Accounts.Account ivy = account("Ivy", "abc123");
        Intent intent = new Intent().putExtra("jid", ivy.jid);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();

        TextView nick = (TextView) activity.findViewById(R.id.tv_pro_nick);
        awaitTrue(() -> "Ivy".contentEquals(nick.getText()));
        assertEquals(4, activity.stickViewPager.getViewPager().getAdapter().getCount());
        awaitTrue(() -> !Visits.of(ivy.jid).isEmpty());
        assertEquals(me.jid, Visits.of(ivy.jid).get(0)[0]);

        activity.findViewById(R.id.tv_pro_add_buddy).performClick();
        awaitTrue(() -> Relations.hasAdded(me.jid, ivy.jid));
        assertTrue(activity.userInfo.is_relation == 1);
    }
}
