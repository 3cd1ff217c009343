package com.lorvelix.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvelix.group.GroupEngine;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.model.NetworkStateManager;
import com.lorvelix.model.UserSession;
import com.lorvelix.service.IMService;
import com.lorvelix.testing.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import campus.protocol.messages.qd_mailer;
import standin.CampusServer;
import standin.data.Accounts;

/** What each receiver of the manifest does when its broadcast arrives. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LoginEngine engine = LoginEngine.getInstance();
    private CampusServer server;
    private Accounts.Account me;

    @After
    public void disconnect() {
        engine.disconnect();
    }

    private void network(boolean wifi, boolean mobile) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private int logins() {
        int n = 0;
        synchronized (server.im.log) {
            for (qd_mailer m : server.im.log) {
                if (m.request_set != null && m.request_set.qd_login != null && me.jid.equals(m.sender_jid)) n++;
            }
        }
        return n;
    }

    /** Logged in, and done with what follows a login that could sign in again (the group list and its IM answer). */
    private void awaitLogins(int count) throws Exception {
        awaitTrue(() -> engine.loggedIn && logins() == count && askedForGroups() && GroupEngine.getInstance().enabled);
    }

    private boolean askedForGroups() {
        synchronized (server.router.log) {
            for (standin.http.Request r : server.router.log) {
                if (r.path.endsWith("members/api/group/list")) return true;
            }
        }
        return false;
    }

    @Test
    public void eachReceiverActsOnItsBroadcast() throws Exception {
        List<String> onBoot = new ArrayList<>();
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0)) {
            onBoot.add(r.activityInfo.name);
        }
        assertTrue(onBoot.toString(), onBoot.contains(BootReceiver.class.getName()));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(IMService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.lorvelix.START", started.getAction());

        // No user yet: a change of network only records the state.
        UserSession.setCurrentUser(null);
        network(false, false);
        assertEquals(0, NetworkStateManager.getInstance().getNetworkState());

        server = CampusServer.start();
        me = use(account("Net"));
        network(false, true);
        assertEquals(3, NetworkStateManager.getInstance().getNetworkState());
        awaitLogins(1);

        engine.disconnect();
        network(false, true);
        assertFalse(engine.loggingIn || engine.loggedIn);

        network(true, true);
        assertEquals(2, NetworkStateManager.getInstance().getNetworkState());
        awaitLogins(2);
    }
}
