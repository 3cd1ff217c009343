package com.lorvelix.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvelix.db.dao.MailBoxDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Groups;
import standin.data.Messages;

/** The group engine rules: a group needs members, an ordinary member removes nobody, a failed group list ends in an error, and a background change leaves the mail box to the text before it (GroupChatTest runs the whole flow). */
@RunWith(RobolectricTestRunner.class)
public class GroupEngineTest extends EngineTestBase {

    private Accounts.Account ann, bob;

    @Before
    public void setUp() {
        signIn("Me");
        ann = Accounts.create("13900000001", "pw", "Ann");
        bob = Accounts.create("13900000002", "pw", "Bob");
    }

    @After
    public void tearDown() {
        LoginEngine.getInstance().disconnect();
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

    /** A group list request that the IM server fails or never answers ends the refresh with an error. */
    @Test
    public void aGroupListRequestThatFailsOrTimesOutEndsInAnError() {
        Answer failed = new Answer();
        new GroupListRespCallback(new GroupListCallback(GroupEngine.getInstance(), false, false, failed), 1, null).onFailure("refused");
        assertTrue(failed.failed);
        Answer timedOut = new Answer();
        new GroupListRespCallback(new GroupListCallback(GroupEngine.getInstance(), false, false, timedOut), 2, null).onTimeout();
        assertTrue(timedOut.failed);
    }

    /** A new chat background, last of the messages that come in, leaves the group's mail box to the text before it. */
    @Test
    public void aBackgroundChangeLastLeavesTheMailBoxToTheTextBeforeIt() throws Exception {
        Groups.Group group = Groups.create(ann.jid, "Ann's", Arrays.asList(me.jid, bob.jid));
        String box = "group:" + group.id;
        Messages.add(box, 20001, "hi all".getBytes(StandardCharsets.UTF_8), null, ann.jid);
        long bg = Messages.add(box, 20014, ("{\"userinfo\":{\"jid\":\"" + ann.jid + "\",\"bg\":\"bg_1\"}}").getBytes(StandardCharsets.UTF_8),
                "{\"messagesubtype\":\"1028\"}".getBytes(StandardCharsets.UTF_8), ann.jid).id;
        LoginEngine.getInstance().login(true);
        awaitTrue(() -> LoginEngine.getInstance().loggedIn);
        CampusServer.start().im.notifyGroupMessage(group, ann.jid, bg);
        awaitTrue(() -> MailBoxDAO.queryByMailIdType(group.id, 1) != null);
        assertEquals(20001, MailBoxDAO.queryByMailIdType(group.id, 1).msg_type);
    }
}
