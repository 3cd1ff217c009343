package com.lorvelix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.lorvelix.protocol.base.MsgReq;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;
import com.lorvelix.protocol.codec.IntHolder;
import com.lorvelix.protocol.model.DeliverMessageReq;
import com.lorvelix.protocol.model.GetMessagesReq;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.protocol.model.GetServiceMessagesReq;
import com.lorvelix.protocol.model.GetServiceMessagesResp;
import com.lorvelix.protocol.model.GroupDeliverMessageReq;
import com.lorvelix.protocol.model.GroupGetGroupListReq;
import com.lorvelix.protocol.model.GroupGetGroupListResp;
import com.lorvelix.protocol.model.InitLoginReq;
import com.lorvelix.protocol.model.InitLoginResp;
import com.lorvelix.protocol.model.LoginReq;
import com.lorvelix.protocol.model.LoginResp;
import com.lorvelix.protocol.model.QdError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Collections;

import campus.protocol.messages.qd_mailer;
import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Groups;

/**
 * The IM transport under J2, J16 and J17: the app's login handshake, its one-to-one and group
 * messages, framed and ciphered as the app does, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImTransportTest {

    /** One app's connection; the app's cipher key is process-wide, so each client swaps in its own. */
    static final class Client {
        final Socket socket;
        final DataInputStream in;
        String key = Protocol.getDefaultKey();

        Client() throws IOException {
            CampusServer server = CampusServer.start();
            socket = new Socket(server.im.host(), server.im.port());
            socket.setSoTimeout(5000);
            in = new DataInputStream(socket.getInputStream());
        }

        qd_mailer call(MsgReq req) throws IOException {
            RC4Key.getInstance().curKey = key;
            socket.getOutputStream().write(req.encode());
            key = RC4Key.getInstance().curKey;
            return read();
        }

        qd_mailer read() throws IOException {
            byte[] len = new byte[4];
            in.readFully(len);
            byte[] body = new byte[IntHolder.decodeValue(len) - 4];
            in.readFully(body);
            RC4Key.getInstance().curKey = key;
            return Protocol.compostToMsg(body);
        }

        qd_mailer login(Accounts.Account account, String pwd) throws IOException {
            InitLoginReq init = new InitLoginReq("123456");
            InitLoginResp initResp = new InitLoginResp(call(init));
            assertEquals("123456", initResp.clientRam);
            return call(new LoginReq(initResp.serverRam, pwd, "device", "1001", 2, "android", "android",
                    "1.0", true, "brand", account.jid));
        }

        void loginOk(Accounts.Account account) throws IOException {
            qd_mailer mailer = login(account, account.imPwd);
            key = new LoginResp(mailer).sessionKey;
            assertEquals(account.jid, mailer.sender_jid);
        }
    }

    @After
    public void resetKey() {
        RC4Key.getInstance().curKey = Protocol.getDefaultKey();
    }

    @Test
    public void loginDeliverAndFetch() throws Exception {
        Accounts.Account alice = Accounts.create("13800000001", "pw", "Alice");
        Accounts.Account bob = Accounts.create("13800000002", "pw", "Bob");
        Client a = new Client();
        Client b = new Client();
        a.loginOk(alice);
        b.loginOk(bob);

        DeliverMessageReq deliver = new DeliverMessageReq("hello".getBytes("UTF-8"), "{\"k\":1}", 1, alice.jid, bob.jid);
        qd_mailer sent = a.call(deliver);
        assertEquals(deliver.getMailerSerial(), sent.mailer_serial);
        assertEquals(0, (int) sent.response_set.qd_deliver_message.result_code);
        long id = sent.response_set.qd_deliver_message.message_id;

        assertEquals(id, (long) b.read().notify_set.message_notify.message_id);
        GetMessagesResp got = new GetMessagesResp(b.call(new GetMessagesReq(id - 1, 20)));
        assertEquals(1, got.messages.size());
        assertEquals("hello", got.messages.get(0).message_body.utf8());
        assertEquals(alice.jid, got.messages.get(0).sender_jid);
        assertEquals(id, got.lastMessageId);
    }

    @Test
    public void wrongPasswordFailsAndSecondLoginNotifiesTheFirst() throws Exception {
        Accounts.Account carol = Accounts.create("13800000003", "pw", "Carol");
        Client wrong = new Client();
        assertEquals(QdError.QdMessageError.ERROR_INVALID_USER_PASSWD,
                (int) wrong.login(carol, "not-it").response_set.qd_error.qd_error_id);

        Client first = new Client();
        first.loginOk(carol);
        Client second = new Client();
        second.loginOk(carol);
        assertNotNull(first.read().notify_set.relogin_notify);
    }

    @Test
    public void groupDeliverAndFetch() throws Exception {
        Accounts.Account dan = Accounts.create("13800000004", "pw", "Dan");
        Accounts.Account eve = Accounts.create("13800000005", "pw", "Eve");
        Groups.Group group = Groups.create(dan.jid, "study", Collections.singletonList(eve.jid));
        Client d = new Client();
        Client e = new Client();
        d.loginOk(dan);
        e.loginOk(eve);

        GroupGetGroupListResp list = new GroupGetGroupListResp(e.call(new GroupGetGroupListReq()));
        assertEquals(group.id, list.groups.get(0).id);

        qd_mailer sent = d.call(new GroupDeliverMessageReq(group.id, 5, "hi all".getBytes("UTF-8"), 0, null));
        assertEquals(0, (int) sent.response_set.qd_service.result_code);
        assertNotNull(e.read().notify_set.message_notify);

        GetServiceMessagesResp got = new GetServiceMessagesResp(e.call(new GetServiceMessagesReq(group.id, 0, 0, 0,
                Collections.<campus.protocol.messages.qd_message>emptyList(), 0)));
        assertEquals("hi all", got.serviceEnvelopes.get(0).messages.get(0).message_body.utf8());
        assertEquals(dan.jid, got.serviceEnvelopes.get(0).messages.get(0).sender_jid);
    }
}
