package com.lorvelix.members.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.lorvelix.campus.R;
import com.lorvelix.network.http.data.result.VisitListResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.data.Accounts;
import standin.data.Blacklists;

/** The blacklist: the blocked users, a search over them, and unblocking one. */
@RunWith(RobolectricTestRunner.class)
public class SettingBlackListActivityTest extends MembersTestBase {

    @Test
    public void listsSearchesAndUnblocks() throws Exception {
        Accounts.Account me = signIn("Me");
        Accounts.Account kim = account("Kim", "abc123");
        Blacklists.add(me.jid, kim.jid);
        Blacklists.add(me.jid, account("Lou", "abc123").jid);

        SettingBlackListActivity activity = Robolectric.buildActivity(SettingBlackListActivity.class).setup().get();
        awaitTrue(() -> activity.blackListAdapter.getCount() == 2);

        activity.findViewById(R.id.search_layout).performClick();
        activity.searchEdit.setText("Ki");
        awaitTrue(() -> activity.blackListAdapter.getCount() == 1);
        assertEquals("Kim", ((VisitListResult.VisitorInfo) activity.blackListAdapter.getItem(0)).name);

        activity.findViewById(R.id.tv_right).performClick();
        ListView list = (ListView) activity.findViewById(R.id.list_invite_contact);
        awaitTrue(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        awaitTrue(() -> activity.blackListAdapter.getCount() == 1
                && "Lou".equals(((VisitListResult.VisitorInfo) activity.blackListAdapter.getItem(0)).name));
        assertFalse(Blacklists.has(me.jid, kim.jid));
    }
}
