package com.lorvelix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvelix.campus.wxapi.WXEntryActivity;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.CampusServer;

/**
 * The token rule: once expired, the WeChat token is refreshed at the sign-in service (not
 * authorized anew), keeping its union id and the age of its refresh token.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTokenRefreshTest extends AppTestBase {

    private static String unionId(ThirdPartyAuthManager auth, Runnable answer) throws Exception {
        final AtomicReference<String> got = new AtomicReference<>();
        auth.getUnionId(new NetCallback<String, String>() {
            @Override
            public void onSuccess(String unionId) {
                got.set(unionId);
            }

            @Override
            public void onFailed(String message) {
                got.set("failed");
            }
        });
        if (answer != null) answer.run();
        awaitTrue(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void anExpiredTokenIsRefreshed() throws Exception {
        CampusServer server = CampusServer.start();
        ThirdPartyAuthManager auth = ThirdPartyAuthManager.getInstance();
        auth.clearToken();
        Intent signedIn = new Intent().putExtra("wx_resp_type", 1).putExtra("wx_code", "kim").putExtra("wx_state", "qd_fun_token");
        assertEquals("union-kim", unionId(auth, () -> Robolectric.buildActivity(WXEntryActivity.class, signedIn).setup()));
        long issued = auth.tokenInfo.refreshTokenTime;

        auth.tokenInfo.updateTime -= TimeUnit.HOURS.toMillis(2);
        assertEquals(2, auth.getTokenState());
        int before = server.router.log.size();
        assertEquals("union-kim", unionId(auth, null));
        boolean refreshed = false;
        for (standin.http.Request r : server.router.log.subList(before, server.router.log.size())) {
            refreshed |= r.path.endsWith("/oauth2/refresh_token");
        }
        assertTrue(refreshed);
        assertEquals(1, auth.getTokenState());
        assertEquals(issued, auth.tokenInfo.refreshTokenTime);
    }
}
