package com.lorvelix.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import standin.data.Accounts;
import standin.data.Relations;

/** Buddies are added, listed (and stored locally), and removed again by blocking them. */
@RunWith(RobolectricTestRunner.class)
public class BuddyEngineTest extends EngineTestBase {

    private Accounts.Account ann;

    @Before
    public void setUp() {
        signIn("Me");
        ann = Accounts.create("13900000011", "pw", "Ann");
    }

    @Test
    public void addListAndUnfriend() throws Exception {
        BuddyListManager.getInstance().addFriend(userInfo(ann), null);
        awaitTrue(() -> Relations.hasAdded(me.jid, ann.jid));
        Relations.add(ann.jid, me.jid);

        Answer list = new Answer();
        BuddyListManager.getInstance().fetchFriendList(list);
        list.await();
        List<?> friends = (List<?>) list.value;
        assertEquals(1, friends.size());
        assertEquals(ann.jid, ((UserInfo) friends.get(0)).jid);
        assertEquals(1, ((UserInfo) friends.get(0)).is_friend);
        assertEquals(1, UserInfoDAO.queryBuddyInfos().size());

        Answer removed = new Answer();
        BuddyManager.getInstance().fetchBuddyInfos(Collections.singletonList(ann.jid), removed);
        removed.await();
        assertFalse(removed.failed);
        assertFalse(Relations.hasAdded(me.jid, ann.jid));
        List<UserInfo> left = UserInfoDAO.queryBuddyInfos();
        assertTrue(left == null || left.isEmpty());
    }

    @Test
    public void blockingAnUnknownUserFails() {
        Answer removed = new Answer();
        BuddyManager.getInstance().fetchBuddyInfos(Collections.singletonList("99999999"), removed);
        removed.await();
        assertTrue(removed.failed);
    }
}
