package com.lorvelix.group;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import standin.data.Accounts;
import standin.data.Groups;

/** J17's engine rules: a group needs members, and an ordinary member removes nobody (GroupChatTest runs the job). */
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
