package com.lorvelix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvelix.campus.wxapi.WXEntryActivity;
import com.lorvelix.components.common.network.NetCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.CampusServer;

/**
 * J5: the sign-in code that WeChat hands back to WXEntryActivity is exchanged for the user's
 * token (WeChatTokenRequest, at the sign-in stand-in), kept, and refreshed once it has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatSignInTest {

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
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (got.get() == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return got.get();
    }

    @Test
    public void aSignInCodeGivesTheUsersTokenWhichIsRefreshed() throws Exception {
        CampusServer server = CampusServer.start();
        ThirdPartyAuthManager auth = ThirdPartyAuthManager.getInstance();
        auth.clearToken();
        Intent signedIn = new Intent().putExtra("wx_resp_type", 1).putExtra("wx_code", "kim").putExtra("wx_state", "qd_fun_token");
        assertEquals("union-kim", unionId(auth, () -> Robolectric.buildActivity(WXEntryActivity.class, signedIn).setup()));
        assertEquals(1, auth.getTokenState());

        auth.tokenInfo.updateTime -= TimeUnit.HOURS.toMillis(2);
        assertEquals(2, auth.getTokenState());
        int before = server.router.log.size();
        assertEquals("union-kim", unionId(auth, null));
        assertTrue(server.router.log.get(before).path.endsWith("/oauth2/refresh_token"));
        assertEquals(1, auth.getTokenState());
    }
}
