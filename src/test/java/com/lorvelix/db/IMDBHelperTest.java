package com.lorvelix.db;

import com.lorvelix.db.bean.BaseNotifyMsg;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.NotifyMsgDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.db.dao.SnapshotDAO;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.im.MessageCounter;

import com.lorvelix.protocol.base.MsgType;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IMDBHelperTest {

    @Before
    public void openUserDb() {
        IMDBHelper.init(RuntimeEnvironment.getApplication(), "u1");
    }

    static MailBox box(String id, int type, long time, String body) {
        MailBox b = new MailBox();
        b.mail_id = id;
        b.mail_type = type;
        b._time = time;
        b.body = body;
        return b;
    }

    static QdOneMsg oneMsg(String msgid, String jid, int direct, int type, int stat) {
        QdOneMsg m = new QdOneMsg(msgid, jid, 100, stat, direct, type, "c" + msgid);
        m.msg_uuid = "uuid-" + msgid;
        return m;
    }

    static BaseNotifyMsg notice(long id, int type, long time, String jid) {
        BaseNotifyMsg n = new BaseNotifyMsg();
        n.msg_id = id;
        n.msg_type = type;
        n._time = time;
        n.sender_jid = jid;
        n.msg_body = "{\"id\":" + id + "}";
        return n;
    }

    /** Each DAO stores its bean in the user's database and reads it back. */
    @Test
    public void everyDaoStoresAndReadsBackItsBeans() {
        MailBoxDAO.saveOrUpdate(box("peer", 0, 100, "hi"), 1);
        assertEquals("hi", MailBoxDAO.queryByMailIdType("peer", 0).body);

        assertTrue(QdOneMsgDAO.save(oneMsg("m1", "peer", 1, 10001, 3)).isNew);
        assertEquals("cm1", QdOneMsgDAO.queryMsgList("peer", 0, 10).get(0).content);

        QdGroupMsg gm = new QdGroupMsg();
        gm.gid = 7;
        gm.msgid = "g1";
        gm.direct = 1;
        gm.content = "group text";
        QdGroupMsgDAO.save(gm);
        assertEquals("group text", QdGroupMsgDAO.queryLast(7).content);

        UserInfo u = new UserInfo();
        u.jid = "b1";
        u.name = "Bob";
        u.is_relation = 1;
        assertTrue(UserInfoDAO.insertOrUpdateUserInfo(u));
        assertEquals("Bob", UserInfoDAO.queryUserInfoByJid("b1").name);
        // a new relation reads back the same from the user and from the buddy list
        assertTrue(UserInfoDAO.updateUserInfoRelationByJid("b1", 3));
        assertEquals(3, UserInfoDAO.queryUserInfoByJid("b1").is_relation);
        assertEquals(3, UserInfoDAO.queryBuddyInfos().get(0).is_relation);

        GroupInfo g = new GroupInfo();
        g.group_id = 7;
        g.jid = "g7";
        g.name = "Club";
        assertTrue(GroupInfoDAO.save(g, true) > 0);
        assertEquals("Club", GroupInfoDAO.queryByGid(7).name);

        Snapshot s = new Snapshot();
        s.title = "snap";
        assertTrue(SnapshotDAO.save(s));
        assertEquals("snap", SnapshotDAO.getSnapshotById(s.rowid).title);

        NotifyMsgDAO notices = new NotifyMsgDAO();
        assertTrue(notices.save(notice(5, MsgType.MSG_COMPONENTS_STORY_COMMENT, 100, "a")) > 0);
        List<BaseNotifyMsg> unread = notices.queryMsgListByMsgTypesAndState(new int[]{MsgType.MSG_COMPONENTS_STORY_COMMENT}, false);
        assertEquals(5, unread.get(0).msg_id);
        assertFalse(unread.get(0).is_read);
    }

    /** Each user has a database of his own. */
    @Test
    public void initForAnotherUserOpensAnotherDatabase() {
        MailBoxDAO.saveOrUpdate(box("peer", 0, 100, "hi"), 0);
        IMDBHelper.init(RuntimeEnvironment.getApplication(), "u2");
        assertTrue(MailBoxDAO.queryMailBoxList().isEmpty());
        IMDBHelper.init(RuntimeEnvironment.getApplication(), "u1");
        assertEquals(1, MailBoxDAO.queryMailBoxList().size());
    }

    /** What the welcome screen loads: buddies, the mailbox list, snapshots left sending. */
    @Test
    public void welcomeInitLoadsBuddiesMailboxesAndResetsSending() {
        for (int rel = 1; rel <= 5; rel++) {
            UserInfo u = new UserInfo();
            u.jid = "j" + rel;
            u.is_relation = rel;
            UserInfoDAO.insertOrUpdateUserInfo(u);
        }
        List<UserInfo> buddies = UserInfoDAO.queryBuddyInfos();
        assertEquals(2, buddies.size());
        assertEquals(2, UserInfoDAO.getBuddyCount());

        MailBoxDAO.saveOrUpdate(box("old", 0, 100, "a"), 0);
        MailBoxDAO.saveOrUpdate(box("new", 0, 300, "b"), 0);
        MailBoxDAO.saveOrUpdate(box("pinned", 0, 200, "c"), 0);
        MailBoxDAO.updateTop("pinned", 0, true);
        List<MailBox> list = MailBoxDAO.queryMailBoxList();
        assertEquals("pinned", list.get(0).mail_id);
        assertEquals("new", list.get(1).mail_id);
        assertEquals("old", list.get(2).mail_id);

        Snapshot s = new Snapshot();
        s.is_sending = true;
        SnapshotDAO.save(s);
        assertTrue(SnapshotDAO.getUnSuccessSnapshot().isEmpty());
        assertTrue(SnapshotDAO.reSetSendState());
        assertEquals(s.rowid, SnapshotDAO.getUnSuccessSnapshot().get(0).rowid);
    }

    /** A new message adds to the box's unread count; muted boxes stay out of the totals. */
    @Test
    public void mailboxUnreadCountsAndSettingsSurviveNewMessages() {
        MailBoxDAO.saveOrUpdate(box("a", 0, 100, "1"), 1);
        MailBoxDAO.updateTop("a", 0, true);
        MailBoxDAO.updateMute("a", 0, 1);
        MailBoxDAO.saveOrUpdate(box("a", 0, 200, "2"), 2);
        MailBox a = MailBoxDAO.queryByMailIdType("a", 0);
        assertEquals(3, a.unread);
        assertEquals("2", a.body);
        assertEquals(1, a.top);
        assertEquals(1, a.noremind);

        MessageCounter.getInstance().setMsgNum(0);
        MailBoxDAO.saveOrUpdate(box("b", 0, 100, "x"), 4);
        MailBoxDAO.saveOrUpdate(box("c", 0, 100, "y"), 0);
        assertEquals(4, MailBoxDAO.getUnreadCount());
        assertEquals(1, MailBoxDAO.getUnreadItemCount());
        assertEquals(1, MessageCounter.getInstance().getPendingNum());

        MailBoxDAO.updateUnread("b", 0, 0);
        assertEquals(0, MailBoxDAO.getUnreadCount());
        assertTrue(MailBoxDAO.deleteMailBox("a", 0));
        assertNull(MailBoxDAO.queryByMailIdType("a", 0));
    }

    /** A delivery result changes the box only while it still shows that message. */
    @Test
    public void mailboxStateFollowsOnlyItsLastMessage() {
        MailBox b = box("peer", 0, 100, "x");
        b.msg_id = 11;
        b.msg_uuid = "uuid-11";
        MailBoxDAO.saveOrUpdate(b, 0);
        assertFalse(MailBoxDAO.updateInfo("peer", 0, 10, 500, 2));
        assertTrue(MailBoxDAO.updateInfo("peer", 0, 11, 500, 1));
        assertEquals(500, MailBoxDAO.queryByMailIdType("peer", 0)._time);
        assertTrue(MailBoxDAO.updateState("uuid-11", 4));
        assertEquals(4, MailBoxDAO.queryByMailIdType("peer", 0).stat);
    }

    /** A message received twice is stored once; a read receipt marks it and older ones read. */
    @Test
    public void oneMessagesAreStoredOnceAndReadUpToTheReceipt() {
        SaveRet first = QdOneMsgDAO.save(oneMsg("m1", "peer", 1, 10001, 3));
        SaveRet again = QdOneMsgDAO.save(oneMsg("m1", "peer", 1, 10001, 3));
        assertFalse(again.isNew);
        assertEquals(first.rowid, again.rowid);
        QdOneMsgDAO.save(oneMsg("m2", "peer", 1, 10003, 3));
        QdOneMsgDAO.save(oneMsg("m3", "peer", 1, 10001, 3));
        QdOneMsgDAO.save(oneMsg("m4", "peer", 1, 10001, 3));

        QdOneMsgDAO.updateCommonUnreaded("peer", "uuid-m3");
        assertEquals(4, QdOneMsgDAO.queryByUUID("uuid-m1").stat);
        assertEquals(3, QdOneMsgDAO.queryByUUID("uuid-m2").stat);
        assertEquals(4, QdOneMsgDAO.queryByUUID("uuid-m3").stat);
        assertEquals(3, QdOneMsgDAO.queryByUUID("uuid-m4").stat);
        assertEquals(1, QdOneMsgDAO.queryUnreadAudioMsg("peer").size());
    }

    /** Story notices by type, read state and age. */
    @Test
    public void noticesAreReadByTypeStateAndTime() {
        NotifyMsgDAO dao = new NotifyMsgDAO();
        dao.save(notice(1, MsgType.MSG_COMPONENTS_STORY_COMMENT, 100, "a"));
        dao.save(notice(2, MsgType.MSG_COMPONENTS_STORY_PRISE, 300, "b"));
        dao.save(notice(3, MsgType.MSG_COMPONENTS_STORY_NEW_STORY, 50, "c"));
        dao.save(notice(4, MsgType.MSG_COMPONENTS_STORY_NEW_STORY, 400, "c"));
        int[] types = {MsgType.MSG_COMPONENTS_STORY_COMMENT, MsgType.MSG_COMPONENTS_STORY_PRISE};
        List<BaseNotifyMsg> unread = dao.queryMsgListByMsgTypesAndState(types, false);
        assertEquals(2, unread.size());
        assertEquals(2, unread.get(0).msg_id);

        assertTrue(dao.updateReadStateByMstTypes(types));
        assertEquals(0, dao.queryMsgCountByMsgTypesAndState(types, false));
        assertEquals(2, dao.queryMsgCountByMsgTypesAndState(types, true));

        assertEquals(1, dao.queryUnreadMsgListByMsgTypeSinceTime(MsgType.MSG_COMPONENTS_STORY_NEW_STORY, 100).size());
        assertTrue(dao.updateReadStateByMstTypeAndJid(MsgType.MSG_COMPONENTS_STORY_NEW_STORY, "c"));
        assertTrue(dao.queryUnreadMsgListByMsgTypeSinceTime(MsgType.MSG_COMPONENTS_STORY_NEW_STORY, 100).isEmpty());

        BaseNotifyMsg story = dao.queryMsgListByMsgTypeSinceTime(MsgType.MSG_COMPONENTS_STORY_NEW_STORY, 100).get(0);
        story.msg_body = "{\"deleted\":true}";
        assertTrue(dao.updateNotifyMsg(MsgType.MSG_COMPONENTS_STORY_NEW_STORY, 4, story));
        assertEquals("{\"deleted\":true}", dao.queryMsgListByMsgTypeSinceTime(MsgType.MSG_COMPONENTS_STORY_NEW_STORY, 100).get(0).msg_body);

        assertTrue(dao.deleteOldMsg(MsgType.MSG_COMPONENTS_STORY_NEW_STORY, 100));
        assertEquals(1, dao.queryMsgListByMsgTypeSinceTime(MsgType.MSG_COMPONENTS_STORY_NEW_STORY, 0).size());
        assertTrue(dao.deleteAll(types));
        assertEquals(0, dao.queryMsgCountByMsgTypesAndState(types, true));
    }

    /** The unique jid column makes a second save of a user replace the first. */
    @Test
    public void savingAUserAgainReplacesItsRow() {
        UserInfo u = new UserInfo();
        u.jid = "b1";
        u.name = "Bob";
        u.is_relation = 2;
        UserInfoDAO.insertOrUpdateUserInfo(u);
        u.name = "Robert";
        u.is_relation = 1;
        UserInfoDAO.insertOrUpdateUserInfo(u);
        assertEquals("Robert", UserInfoDAO.queryUserInfoByJid("b1").name);
        assertEquals(1, UserInfoDAO.queryBuddyInfos().size());
    }

    /** A group is saved once, then updated by group id; its mailbox follows a rename. */
    @Test
    public void groupIsUpdatedByGroupIdAndItsMailboxRenamed() {
        GroupInfo g = new GroupInfo();
        g.group_id = 9;
        g.jid = "g9";
        g.name = "Old";
        long rowid = GroupInfoDAO.save(g, true);
        MailBoxDAO.saveOrUpdate(box("9", 1, 100, "x"), 0);
        g.name = "New";
        g.member_count = 3;
        assertEquals(rowid, GroupInfoDAO.save(g, false));
        assertEquals(3, GroupInfoDAO.queryByGid(9).member_count);
        assertEquals("New", MailBoxDAO.queryByMailIdType("9", 1).name);
        assertEquals(1, GroupInfoDAO.getGroups().size());
    }

    /** A failing query gives an empty list, never null: the welcome screen caches it as is. */
    @Test
    public void failedQueryGivesEmptyList() {
        assertTrue(IMDBHelper.getInstance().queryAll(MailBox.class, "no_such_column=1").isEmpty());
    }
}
