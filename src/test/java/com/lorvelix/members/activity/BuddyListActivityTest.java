package com.lorvelix.members.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.data.Accounts;
import standin.data.Relations;

/** The buddies from the server, indexed by their initials, and the search over them. */
@RunWith(RobolectricTestRunner.class)
public class BuddyListActivityTest extends MembersTestBase {

    @Test
    public void listsBuddiesUnderTheirInitialsAndSearches() throws Exception {
        Accounts.Account me = signIn("Me");
        Relations.add(me.jid, account("Zoe", "abc123").jid);
        Relations.add(me.jid, account("Amy", "abc123").jid);
        Relations.add(me.jid, account("Ann", "abc123").jid);

        BuddyListActivity activity = Robolectric.buildActivity(BuddyListActivity.class).setup().get();
        awaitTrue(() -> activity.adapter.getCount() == 5);
        assertEquals(Integer.valueOf(0), activity.adapter.getIndexMap().get("A"));
        assertEquals(Integer.valueOf(3), activity.adapter.getIndexMap().get("Z"));
        assertEquals("Amy", ((UserInfo) activity.adapter.getItem(1)).name);
        assertEquals("Zoe", ((UserInfo) activity.adapter.getItem(4)).name);

        ((EditText) activity.findViewById(R.id.search_edit)).setText("Zo");
        awaitTrue(() -> activity.adapter.getCount() == 2);
        assertEquals("Zoe", ((UserInfo) activity.adapter.getItem(1)).name);
        assertNull(activity.adapter.getIndexMap().get("A"));

        // No buddy matches: no row is left.
        ((EditText) activity.findViewById(R.id.search_edit)).setText("Xy");
        awaitTrue(() -> activity.adapter.getCount() == 0);
    }
}
