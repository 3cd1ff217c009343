package com.lorvelix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.lorvelix.callback.ImRequestCallback;
import com.lorvelix.campus.R;
import com.lorvelix.model.UserSession;
import com.lorvelix.protocol.model.GetUserReq;
import com.lorvelix.ui.activity.SettingAlterPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The rules that keeping the IM connection rests on: the reconnect back-off, the timeouts, and what a login elsewhere does. */
@RunWith(RobolectricTestRunner.class)
public class ConnectRulesTest extends ImTestBase {

    private static final String RECONNECT = "com.lorvelix.ACTION_RECONNECTION";

    @Test
    public void reconnectsBackOffFrom10SecondsTo10Minutes() throws Exception {
        signIn("Lee");
        ConnectManager manager = ConnectManager.getInstance();
        manager.resetReconnect();
        for (int seconds : new int[]{10, 60, 300, 600, 600}) {
            manager.scheduleNextReconnect();
            assertEquals(System.currentTimeMillis() + seconds * 1000L, alarm(RECONNECT).triggerAtTime, 1000);
        }
        manager.resetReconnect();
        assertNull(alarm(RECONNECT));
        manager.scheduleNextReconnect();
        assertEquals(System.currentTimeMillis() + 10000, alarm(RECONNECT).triggerAtTime, 1000);

        manager.resetReconnect();
        UserSession.setCurrentUser(null);
        manager.scheduleNextReconnect();
        assertNull("no reconnect once signed out", alarm(RECONNECT));
    }

    @Test
    public void unansweredRequestsAndSilentSocketsTimeOut() throws Exception {
        signIn("Max");
        engine.disconnect();
        MsgSender sender = MsgSender.getInstance();
        sender.startUnAckTimer();
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        GetUserReq request = new GetUserReq(me.jid);
        final AtomicInteger timeouts = new AtomicInteger();
        sender.enqueue(false, false, request, new ImRequestCallback(request.getMailerSerial()) {
            @Override
            public void onTimeout() {
                timeouts.incrementAndGet();
            }
        });
        // the check every 2 minutes passes over it at minute 2, and times it out at minute 4, once
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(0, timeouts.get());
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertEquals(1, timeouts.get());
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertEquals(1, timeouts.get());
        // and logs in again, which also sends the request
        awaitTrue(() -> engine.loggedIn && alarm("com.lorvelix.ACTION_ALARM_READ_TIMEOUT") != null && synced(1));
        sender.stopUnAckTimer();

        // nothing read for 5 minutes: the connection is dropped and a reconnect follows
        assertEquals(System.currentTimeMillis() + 5 * 60000, alarm("com.lorvelix.ACTION_ALARM_READ_TIMEOUT").triggerAtTime, 60000);
        fire("com.lorvelix.ACTION_ALARM_READ_TIMEOUT");
        awaitTrue(() -> !engine.loggedIn && !server.im.isOnline(me.jid));
        assertEquals(System.currentTimeMillis() + 10000, alarm(RECONNECT).triggerAtTime, 1000);
    }

    @Test
    public void aLoginElsewhereSignsThisPhoneOut() throws Exception {
        signIn("Ned");
        ConnectManager.getInstance().resetReconnect();
        engine.login(false);
        awaitTrue(() -> engine.loggedIn && server.im.isOnline(me.jid) && synced(1));
        SettingAlterPwdActivity screen = Robolectric.buildActivity(SettingAlterPwdActivity.class).setup().get();
        final ConnectionThread connection = ConnectManager.getInstance().connection;

        loginElsewhere(me);
        awaitTrue(() -> !engine.loggedIn && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog kickout = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(kickout.isShowing());
        assertEquals(screen.getString(R.string.user_kickout_prompt),
                org.robolectric.Shadows.shadowOf(kickout).getMessage().toString());
        // the connection's read thread has ended, which is where a reconnect would be set
        awaitTrue(() -> !connection.isAlive());
        assertNull("no reconnect that would sign the other phone out", alarm(RECONNECT));
        assertFalse(engine.loggedIn);
    }
}
