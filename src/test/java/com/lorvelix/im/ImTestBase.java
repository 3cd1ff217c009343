package com.lorvelix.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lorvelix.group.GroupEngine;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.codec.IntHolder;
import com.lorvelix.protocol.codec.Md5Util;
import com.lorvelix.protocol.codec.MessageDecoder;
import com.lorvelix.protocol.codec.Rc4;
import com.lorvelix.service.IMService;
import com.lorvelix.testing.AppTestBase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.DataInputStream;
import java.net.Socket;

import campus.protocol.messages.qd_init_login_req;
import campus.protocol.messages.qd_login_req;
import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_request;
import okio.ByteString;
import standin.CampusServer;
import standin.data.Accounts;

/** Signs an account of the server stand-in in, and plays Android's part: alarms and started services. */
abstract class ImTestBase extends AppTestBase {

    final Application app = RuntimeEnvironment.getApplication();
    final LoginEngine engine = LoginEngine.getInstance();
    CampusServer server;
    Accounts.Account me;

    Accounts.Account signIn(String nickname) {
        server = CampusServer.start();
        return me = use(account(nickname));
    }

    @After
    public void disconnect() {
        engine.disconnect();
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm set for the action, or null. */
    ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
        }
        return null;
    }

    /** Fires the alarm of the action and hands what it starts to IMService. */
    void fire(String action) {
        alarms().fireAlarm(alarm(action));
        runServices();
    }

    /** Starts IMService with each intent sent to it, as Android would. */
    void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (IMService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(IMService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** The qd_login requests of the account that the IM server has received. */
    int logins(Accounts.Account account) {
        int n = 0;
        synchronized (server.im.log) {
            for (qd_mailer m : server.im.log) {
                if (m.request_set != null && m.request_set.qd_login != null && account.jid.equals(m.sender_jid)) n++;
            }
        }
        return n;
    }

    /**
     * The app is done with its n-th login of the test: it asked the server for its groups an n-th time and took in the
     * IM answer (GroupEngine is enabled again), and its pull of messages was answered. A connection dropped before that
     * is picked up by the group request's own login, not by the reconnect alarm; a reconnect notice before that starts a
     * login beside the group request's own, and the two, sharing the app's send queues and cipher key, both fail.
     */
    boolean synced(int n) {
        int asked = 0;
        synchronized (server.router.log) {
            for (standin.http.Request r : server.router.log) {
                if (r.path.endsWith("members/api/group/list")) asked++;
            }
        }
        return asked >= n && GroupEngine.getInstance().enabled && !MessageManager.getInstance().gettingMessages;
    }

    /** Another phone signing the account in over its own socket, in the app's framing, under its own keys. */
    void loginElsewhere(Accounts.Account account) throws Exception {
        try (Socket socket = new Socket(server.im.host(), server.im.port())) {
            socket.setSoTimeout(5000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            send(socket, new qd_mailer.Builder().mailer_type(100000).mailer_serial(1L).request_set(new qd_request.Builder()
                    .qd_init_login(new qd_init_login_req.Builder().client_ram("1").build()).build()).build());
            byte[] len = new byte[4];
            in.readFully(len);
            byte[] body = new byte[IntHolder.decodeValue(len) - 4];
            in.readFully(body);
            String serverRam = qd_mailer.ADAPTER.decode(Rc4.crypt(body, Protocol.getDefaultKey())).response_set.qd_init_login.server_ram;
            ByteString secret = ByteString.of(Rc4.crypt(MessageDecoder.decode(serverRam + "12345678"), Md5Util.md5(account.imPwd)));
            send(socket, new qd_mailer.Builder().mailer_type(100001).mailer_serial(2L).sender_jid(account.jid)
                    .request_set(new qd_request.Builder().qd_login(new qd_login_req.Builder().server_ram(serverRam)
                            .secret_ram(secret).device_id("other-phone").app_id("1001").build()).build()).build());
            in.readFully(len);
        }
    }

    private static void send(Socket socket, qd_mailer mailer) throws Exception {
        byte[] body = Rc4.crypt(qd_mailer.ADAPTER.encode(mailer), Protocol.getDefaultKey());
        byte[] frame = new byte[4 + body.length];
        System.arraycopy(new IntHolder(frame.length).encode(), 0, frame, 0, 4);
        System.arraycopy(body, 0, frame, 4, body.length);
        socket.getOutputStream().write(frame);
    }
}
