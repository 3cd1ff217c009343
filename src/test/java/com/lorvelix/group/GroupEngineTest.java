package com.lorvelix.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorvelix.db.dao.GroupInfoDAO;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import standin.data.Accounts;
import standin.data.Groups;

/** J17: a group is created, grows, is renamed and left, on the server stand-in and locally. */
@RunWith(RobolectricTestRunner.class)
public class GroupEngineTest extends EngineTestBase {

    private Accounts.Account ann, bob;

    @Before
    public void setUp() {
        signIn("Me");
        ann = Accounts.create("13900000001", "pw", "Ann");
        bob = Accounts.create("13900000002", "pw", "Bob");
    }

    @Test
    public void createAddRenameQuit() {
        GroupEngine engine = GroupEngine.getInstance();
        Answer created = new Answer();
        engine.createGroup(Arrays.asList(userInfo(ann)), created);
        created.await();
        assertFalse(created.failed);
        long gid = (Long) created.value;
        Groups.Group group = Groups.byId(String.valueOf(gid));
        assertEquals(Arrays.asList(me.jid, ann.jid), group.memberIds());
        assertNotNull(GroupInfoDAO.queryByGid(gid));

        Answer added = new Answer();
        engine.addGroupMembers(gid, Collections.singletonList(bob.jid), new JSONArray().put(bob.jid), added);
        added.await();
        assertFalse(added.failed);
        assertTrue(group.isMember(bob.jid));

        Answer renamed = new Answer();
        engine.setGroupNick(gid, "Study group", renamed);
        renamed.await();
        assertEquals("Study group", group.name);

        Answer quit = new Answer();
        engine.quitGroup(gid, quit);
        quit.await();
        assertFalse(quit.failed);
        assertFalse(group.isMember(me.jid));
        assertEquals(3, GroupInfoDAO.queryByGid(gid).state);
    }

    @Test
    public void createWithoutMembersFailsWithoutRequest() {
        Answer answer = new Answer();
        GroupEngine.getInstance().createGroup(Collections.<com.lorvelix.entity.UserInfo>emptyList(), answer);
        assertTrue(answer.failed);
        assertTrue(Groups.of(me.jid).isEmpty());
    }

    @Test
    public void removingAMemberIsRefusedToAnOrdinaryMember() {
        Groups.Group group = Groups.create(ann.jid, "Ann's", Arrays.asList(me.jid, bob.jid));
        Answer answer = new Answer();
        GroupEngine.getInstance().removeGroupMember(Long.parseLong(group.id), bob.jid, "Bob", answer);
        answer.await();
        assertTrue(answer.failed);
        assertTrue(group.isMember(bob.jid));
    }
}
