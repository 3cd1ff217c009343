package com.lorvelix.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The IM service keeps the user connected: started when the phone is unlocked it logs in,
 * a dropped socket is reconnected by the alarm that follows, and the server's reconnect notice
 * makes it log in anew.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepConnectedTest extends ImTestBase {

    @Test
    public void theServiceKeepsTheUserConnected() throws Exception {
        signIn("Kim");
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        awaitTrue(() -> engine.loggedIn && server.im.isOnline(me.jid) && alarm("com.lorvelix.KEEP_ALIVE") != null && synced(1));

        int logins = logins(me);
        server.im.drop(me.jid);
        awaitTrue(() -> !engine.loggedIn && alarm("com.lorvelix.ACTION_RECONNECTION") != null);
        assertEquals(System.currentTimeMillis() + 10000, alarm("com.lorvelix.ACTION_RECONNECTION").triggerAtTime, 1000);
        fire("com.lorvelix.ACTION_RECONNECTION");
        awaitTrue(() -> engine.loggedIn && logins(me) > logins && server.im.isOnline(me.jid) && synced(2));

        int reconnected = logins(me);
        server.im.requestReconnect(me.jid, server.im.host(), server.im.port());
        awaitTrue(() -> engine.loggedIn && logins(me) > reconnected && server.im.isOnline(me.jid));
    }
}
