package com.lorvelix.members.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.data.Accounts;
import standin.data.Blacklists;
import standin.data.Relations;
import standin.data.Visits;

/** Another user's profile with its four tabs under the card; follow from the card, then remove and block from the menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest extends MembersTestBase {

    @Test
    public void showsTheUserFollowsRemovesAndBlocks() throws Exception {
        Accounts.Account me = signIn("Me");
        Accounts.Account ivy = account("Ivy", "abc123");
        Intent intent = new Intent().putExtra("jid", ivy.jid);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();

        TextView nick = (TextView) activity.findViewById(R.id.tv_pro_nick);
        awaitTrue(() -> "Ivy".contentEquals(nick.getText()));
        assertEquals(4, activity.stickViewPager.getViewPager().getAdapter().getCount());
        // the buddies tab starts under the card: its blank first row ends where the card does
        RecyclerView buddies = (RecyclerView) activity.stickViewPager.getPagerItem(2).getContent();
        View card = activity.findViewById(R.id.head_pro_view);
        awaitTrue(() -> card.getHeight() > 0 && buddies.getChildCount() > 0 && buddies.getChildAt(0).getBottom() == card.getHeight());
        // and the tab strip lies on the card's bottom, ending where the rows start
        awaitTrue(() -> activity.tabLayout.getBottom() == card.getHeight());
        awaitTrue(() -> !Visits.of(ivy.jid).isEmpty());
        assertEquals(me.jid, Visits.of(ivy.jid).get(0)[0]);

        TextView add = (TextView) activity.findViewById(R.id.tv_pro_add_buddy);
        add.performClick();
        awaitTrue(() -> Relations.hasAdded(me.jid, ivy.jid)
                && activity.getString(R.string.add_buddy_wait_tip).contentEquals(add.getText()));

        // the second entry of the menu removes a buddy, and blocks a stranger
        pickSecondMenuEntry(activity);
        awaitTrue(() -> !Relations.hasAdded(me.jid, ivy.jid) && activity.userInfo.is_relation == 0);
        pickSecondMenuEntry(activity);
        awaitTrue(() -> Blacklists.has(me.jid, ivy.jid) && activity.isFinishing());
    }

    @Test
    public void anUnblockTheServerRefusesIsNotShownAsDone() throws Exception {
        Accounts.Account me = signIn("Me");
        Accounts.Account ivy = account("Ivy", "abc123");
        Blacklists.add(me.jid, ivy.jid);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("jid", ivy.jid)).setup().get();
        awaitTrue(() -> "1".equals(activity.userInfo == null ? null : activity.userInfo.is_blacklist));
        // unblocked elsewhere meanwhile, so the server refuses this unblock
        Blacklists.remove(me.jid, ivy.jid);
        pickSecondMenuEntry(activity);
        awaitTrue(activity::isFinishing);
        assertEquals(activity.getString(R.string.operate_failed), ShadowToast.getTextOfLatestToast());
    }

    private static void pickSecondMenuEntry(ProfileActivity activity) {
        activity.findViewById(R.id.right_btn).performClick();
        ListView menu = (ListView) Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.list_pop);
        menu.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }
}
