package com.lorvelix.im;

import static org.junit.Assert.assertEquals;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.protocol.base.MsgType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.data.Accounts;
import standin.data.Groups;
import standin.data.Messages;

/**
 * The IM transport under J17: a group message goes out as a gp_ request inside the IM service
 * request, and another member's comes in on the notice that names the group.
 */
@RunWith(RobolectricTestRunner.class)
public class ImTransportTest extends ImTestBase {

    @Test
    public void groupMessagesGoOutAndComeIn() throws Exception {
        signIn("Dan");
        Accounts.Account eve = Accounts.create("136" + System.nanoTime() % 100000000L, "pw", "Eve");
        Groups.Group group = Groups.create(eve.jid, "study", Collections.singletonList(me.jid));
        final long gid = Long.parseLong(group.id);
        engine.login(false);
        awaitTrue(() -> engine.loggedIn && GroupInfoDAO.queryByGid(gid) != null);

        GroupEngine groups = GroupEngine.getInstance();
        QdGroupMsg msg = groups.createMsg(MsgType.MSG_GROUP_TEXT, "hi all", null, gid);
        groups.saveMsg(msg, "Dan", null);
        final AtomicReference<Object> sent = new AtomicReference<>();
        groups.deliverMsg(msg, new ResponseCallback() {
            @Override
            public void onResp(Object obj) {
                sent.set(obj);
            }

            @Override
            public void onError(Object obj) {
                sent.set("failed");
            }
        });
        awaitTrue(() -> sent.get() != null);
        assertEquals(msg.rowid, sent.get());
        Messages.Message out = Messages.after("group:" + group.id, 0, 10).get(0);
        assertEquals(me.jid, out.sender);
        assertEquals(MsgType.MSG_GROUP_TEXT, out.type);

        Messages.Message in = Messages.add("group:" + group.id, MsgType.MSG_GROUP_TEXT, out.body, out.extra, eve.jid);
        server.im.notifyGroupMessage(group, eve.jid, in.id);
        awaitTrue(() -> fromEve(gid, eve) != null);
        assertEquals("hi all", fromEve(gid, eve).content);
    }

    private static QdGroupMsg fromEve(long gid, Accounts.Account eve) {
        List<QdGroupMsg> rows = QdGroupMsgDAO.queryMsgList(gid, 0, 20);
        for (QdGroupMsg row : rows) {
            if (row.direct == QdBaseMsg.DIRECT_OTHER && eve.jid.equals(row.jid)) return row;
        }
        return null;
    }
}
