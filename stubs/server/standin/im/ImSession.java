/*
 * Stand-in for the campus IM server: one client connection (see ImServer). Reads the app's frames,
 * deciphers each qd_mailer with the connection's key (the default key until login, then the session
 * key), answers it under the same mailer serial, and writes 4-byte-length frames back.
 */
package standin.im;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import campus.protocol.messages.*;
import okio.ByteString;
import standin.data.Accounts;
import standin.data.Groups;
import standin.data.Messages;

import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.QDServiceType;
import com.lorvelix.protocol.codec.IntHolder;
import com.lorvelix.protocol.codec.Md5Util;
import com.lorvelix.protocol.codec.RandomDigits;
import com.lorvelix.protocol.codec.Rc4;
import com.lorvelix.protocol.model.QdError.QD_RES_CODE;
import com.lorvelix.protocol.model.QdError.QdMessageError;

final class ImSession extends Thread {
    private static final AtomicLong NOTIFY_SERIAL = new AtomicLong(1);

    private final ImServer server;
    private final Socket socket;
    private OutputStream out;
    /** Cipher key of what is written; what is read is tried with it, then with the default key. */
    private volatile String key = Protocol.getDefaultKey();
    private String serverRam;
    volatile String jid;

    ImSession(ImServer server, Socket socket) {
        super("standin-im-session");
        setDaemon(true);
        this.server = server;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] head = new byte[2];
                in.readFully(head);
                byte[] payload;
                if (Protocol.isFlag(head)) {
                    in.readFully(new byte[8]); // version and reserved bytes
                    payload = new byte[in.readInt() - 14];
                } else {
                    byte[] len = Arrays.copyOf(head, 4);
                    in.readFully(len, 2, 2);
                    int total = IntHolder.decodeValue(len);
                    if (total == 0) { // ping: answered with a ping
                        write(Protocol.getPingData());
                        continue;
                    }
                    payload = new byte[total - 4];
                }
                in.readFully(payload);
                qd_mailer mailer = decipher(payload);
                if (mailer != null) {
                    server.log.add(mailer);
                    handle(mailer);
                }
            }
        } catch (EOFException e) {
            // client closed
        } catch (IOException e) {
            // connection dropped
        } finally {
            server.sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private qd_mailer decipher(byte[] payload) {
        for (String k : new String[]{key, Protocol.getDefaultKey()}) {
            try {
                return qd_mailer.ADAPTER.decode(Rc4.decrypt(payload, k));
            } catch (Exception e) {
                // try the next key
            }
        }
        return null;
    }

    private synchronized void write(byte[] frame) throws IOException {
        out.write(frame);
        out.flush();
    }

    private void send(qd_mailer mailer, String cipherKey) {
        byte[] body = Rc4.crypt(qd_mailer.ADAPTER.encode(mailer), cipherKey);
        byte[] frame = new byte[4 + body.length];
        System.arraycopy(new IntHolder(frame.length).encode(), 0, frame, 0, 4);
        System.arraycopy(body, 0, frame, 4, body.length);
        try {
            write(frame);
        } catch (IOException e) {
            // the reader ends the session
        }
    }

    private void respond(qd_mailer request, qd_response response) {
        respond(request, response, key);
    }

    private void respond(qd_mailer request, qd_response response, String cipherKey) {
        send(new qd_mailer.Builder().mailer_type(request.mailer_type + 100000).mailer_serial(request.mailer_serial)
                .sender_jid(jid).response_set(response).build(), cipherKey);
    }

    private void error(qd_mailer request, int errorId, String cipherKey) {
        respond(request, new qd_response.Builder().qd_error(new qd_error(errorId)).build(), cipherKey);
    }

    /**
     * Synchronized with login's key switch, so that a notice sent from another session's thread
     * goes out under the key the app holds.
     */
    private synchronized void notify(qd_notify notify, int type) {
        send(new qd_mailer.Builder().mailer_type(type).mailer_serial(NOTIFY_SERIAL.getAndIncrement())
                .sender_jid(jid).notify_set(notify).build(), key);
    }

    /** Tells this session that a message waits in its user's box. */
    void notifyMessage(long messageId) {
        notify(new qd_notify.Builder().message_notify(new qd_message_notify.Builder()
                .message_id(messageId).build()).build(), 300000);
    }

    void sendReconnectNotify(String host, int port) {
        notify(new qd_notify.Builder().reconnect_notify(new qd_reconnect_notify(host, port)).build(), 300002);
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private void handle(qd_mailer mailer) {
        qd_request req = mailer.request_set;
        if (req == null) {
            // an ack or a mailer with no request: acknowledged with its result
            if (mailer.ack_set == null) {
                send(new qd_mailer.Builder().mailer_type(400000).mailer_serial(mailer.mailer_serial)
                        .ack_set(new qd_ack(QD_RES_CODE.ERROR_ILLEGAL)).build(), key);
            }
            return;
        }
        if (req.qd_init_login != null) {
            serverRam = RandomDigits.randomDigits(8);
            respond(mailer, new qd_response.Builder().qd_init_login(
                    new qd_init_login_res(req.qd_init_login.client_ram, serverRam)).build(), Protocol.getDefaultKey());
        } else if (req.qd_login != null) {
            login(mailer, req.qd_login);
        } else if (jid == null) {
            error(mailer, QdMessageError.ERROR_INVALID_SENDER, key);
        } else if (req.qd_logout != null) {
            respond(mailer, new qd_response.Builder().qd_logout(new qd_logout_res(QD_RES_CODE.OK)).build());
            jid = null;
        } else if (req.qd_update_user != null) {
            updateUser(mailer, req.qd_update_user);
        } else if (req.qd_get_user != null) {
            getUser(mailer, req.qd_get_user);
        } else if (req.qd_deliver_message != null) {
            deliver(mailer, req.qd_deliver_message);
        } else if (req.qd_get_messages != null) {
            qd_get_messages_req r = req.qd_get_messages;
            int max = r.message_id_offset != null && r.message_id_offset > 0 ? r.message_id_offset : 20;
            respond(mailer, new qd_response.Builder().qd_get_messages(new qd_get_messages_res(QD_RES_CODE.OK,
                    Messages.lastId(jid), toWire(Messages.after(jid, r.message_id, max)))).build());
        } else if (req.qd_service != null) {
            service(mailer, req.qd_service);
        } else if (req.qd_get_service_messages != null) {
            serviceMessages(mailer, req.qd_get_service_messages);
        } else {
            error(mailer, QdMessageError.ERROR_UNKNOWN, key);
        }
    }

    /** Checks the secret: the server ram and 8 digits, ciphered with the MD5 of the IM password. */
    private void login(qd_mailer mailer, qd_login_req r) {
        Accounts.Account account = Accounts.byJid(mailer.sender_jid);
        if (account == null) {
            error(mailer, QdMessageError.ERROR_USER_NOT_EXIST, Protocol.getDefaultKey());
            return;
        }
        String ram = new String(Rc4.decrypt(r.secret_ram.toByteArray(), Md5Util.md5(account.imPwd)));
        if (serverRam == null || !serverRam.equals(r.server_ram) || ram.length() != serverRam.length() + 8
                || !ram.startsWith(serverRam)) {
            error(mailer, QdMessageError.ERROR_INVALID_USER_PASSWD, Protocol.getDefaultKey());
            return;
        }
        for (ImSession other : server.online(account.jid)) {
            other.notify(new qd_notify.Builder().relogin_notify(
                    new qd_relogin_notify(socket.getInetAddress().getHostAddress())).build(), 300001);
            other.jid = null;
        }
        String sessionKey = Accounts.randomHex(16);
        synchronized (this) {
            // the answer goes out under the IM password, all that follows under the session key;
            // notices reach the user only from then on
            send(new qd_mailer.Builder().mailer_type(mailer.mailer_type + 100000).mailer_serial(mailer.mailer_serial)
                    .sender_jid(account.jid).response_set(new qd_response.Builder().qd_login(new qd_login_res(now(),
                    sessionKey, socket.getInetAddress().getHostAddress(), socket.getLocalAddress().getHostAddress()))
                    .build()).build(), account.imPwd);
            key = sessionKey;
            jid = account.jid;
        }
    }

    private void updateUser(qd_mailer mailer, qd_update_user_req r) {
        Accounts.Account a = Accounts.byJid(jid);
        if (r.nickname != null) a.nickname = r.nickname;
        if (r.receive_notify != null) a.receiveNotify = r.receive_notify;
        if (r.on_disturb != null) a.onDisturb = r.on_disturb;
        if (r.start_time != null) a.startTime = r.start_time;
        if (r.end_time != null) a.endTime = r.end_time;
        if (r.notify_detail != null) a.notifyDetail = r.notify_detail;
        if (r.notify_sound != null) a.notifySound = r.notify_sound;
        if (r.device_token != null) a.deviceToken = r.device_token;
        respond(mailer, new qd_response.Builder().qd_update_user(new qd_update_user_res(QD_RES_CODE.OK)).build());
    }

    private void getUser(qd_mailer mailer, qd_get_user_req r) {
        Accounts.Account a = Accounts.byJid(r.user_jid != null ? r.user_jid : jid);
        qd_get_user_res res = a == null ? new qd_get_user_res.Builder().result_code(QD_RES_CODE.ERROR_NOT_FOUND).build()
                : new qd_get_user_res(QD_RES_CODE.OK, a.nickname, a.receiveNotify, a.onDisturb, a.startTime,
                a.endTime, a.notifyDetail, a.notifySound);
        respond(mailer, new qd_response.Builder().qd_get_user(res).build());
    }

    private void deliver(qd_mailer mailer, qd_deliver_message_req r) {
        qd_deliver_message_res res;
        if (Accounts.byJid(r.receiver_jid) == null) {
            res = new qd_deliver_message_res(QD_RES_CODE.ERROR_NOT_FOUND, now(), null);
        } else {
            Messages.Message m = Messages.add(r.receiver_jid, r.message_type, r.message_body.toByteArray(),
                    r.message_extra == null ? null : r.message_extra.toByteArray(), jid);
            res = new qd_deliver_message_res(QD_RES_CODE.OK, m.time, m.id);
            for (ImSession s : server.online(r.receiver_jid)) {
                s.notify(new qd_notify.Builder().message_notify(new qd_message_notify.Builder()
                        .message_id(m.id).build()).build(), 300000);
            }
        }
        respond(mailer, new qd_response.Builder().qd_deliver_message(res).build());
    }

    private static List<qd_message> toWire(List<Messages.Message> list) {
        List<qd_message> out = new ArrayList<>();
        for (Messages.Message m : list) {
            out.add(new qd_message(m.id, m.type, ByteString.of(m.body), m.sender, m.time,
                    m.extra == null ? null : ByteString.of(m.extra)));
        }
        return out;
    }

    private void serviceMessages(qd_mailer mailer, qd_get_service_messages_req r) {
        List<qd_service_envelope> out = new ArrayList<>();
        for (qd_service_envelope e : r.service_envelopes) {
            Groups.Group g = Groups.byId(e.refer_to);
            if (g == null || !g.isMember(jid)) continue;
            long from = e.message_id != null ? e.message_id : 0;
            String box = "group:" + g.id;
            // a page (message_offset) is the messages right after message_id; else the newest 20,
            // with the count of those before them that were not returned
            List<Messages.Message> all = Messages.after(box, from, Integer.MAX_VALUE);
            int max = e.message_offset != null && e.message_offset > 0 ? e.message_offset : 20;
            int skip = e.message_offset != null && e.message_offset > 0 ? 0 : Math.max(0, all.size() - max);
            List<Messages.Message> page = all.subList(skip, Math.min(all.size(), skip + max));
            out.add(new qd_service_envelope(g.id, from, e.message_offset, Messages.lastId(box), toWire(page), skip));
        }
        respond(mailer, new qd_response.Builder().qd_get_service_messages(
                new qd_get_service_messages_res(QD_RES_CODE.OK, out)).build());
    }

    private void service(qd_mailer mailer, qd_service_req r) {
        qd_service_res res;
        gp_mailer request = null;
        try {
            request = gp_mailer.ADAPTER.decode(r.request.toByteArray());
        } catch (Exception e) {
            // answered below as an illegal request
        }
        if (!QDServiceType.GROUP_SERVICE.equals(r.service_id) || request == null || request.request == null) {
            res = new qd_service_res(QD_RES_CODE.ERROR_ILLEGAL, ByteString.EMPTY);
        } else {
            gp_mailer response = new gp_mailer.Builder().mailer_type(request.mailer_type + 100000)
                    .mailer_serial(request.mailer_serial).sender_jid(jid).app_id(request.app_id)
                    .response(new GroupService(server, jid).handle(request.request)).build();
            res = new qd_service_res(QD_RES_CODE.OK, ByteString.of(gp_mailer.ADAPTER.encode(response)));
        }
        respond(mailer, new qd_response.Builder().qd_service(res).build());
    }

    /** Tells the online members but the sender that a group has a new message. */
    void notifyGroupMessage(String groupId, long messageId) {
        notify(new qd_notify.Builder().message_notify(new qd_message_notify.Builder()
                .notify_content(ByteString.encodeUtf8(groupId)).message_id(messageId).build()).build(), 300000);
    }
}
