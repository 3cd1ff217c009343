package com.lorvelix.ui.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lorvelix.auth.TokenStore;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.testing.AppTestBase;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;
import com.tencent.tauth.c;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyShareTest {

    private Activity activity;
    private final List<String> outcomes = new ArrayList<>();
    private final ThirdPartyShare.ShareCallback callback = new ThirdPartyShare.ShareCallback() {
        @Override
        public void onComplete() {
            outcomes.add("complete");
        }

        @Override
        public void onError() {
            outcomes.add("error");
        }

        @Override
        public void onCancel() {
            outcomes.add("cancel");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void qzoneShareGoesToQqAndItsAnswerReachesTheCallback() {
        ThirdPartyShare.shareUrlToQzone(activity, "http://campus.test/s/1", "My story", "http://campus.test/1.jpg",
                "Look", callback);
        shadowOf(Looper.getMainLooper()).idle();
        Bundle sent = c.requests.get(c.requests.size() - 1);
        assertEquals("shareToQzone", sent.getString("action"));
        assertEquals("http://campus.test/s/1", sent.getString("targetUrl"));
        assertEquals(Arrays.asList("http://campus.test/1.jpg"), sent.getStringArrayList("imageUrl"));

        c.a(10104, Activity.RESULT_OK, new Intent().putExtra(c.KEY_RESPONSE, "{\"ret\":0}"), null);
        assertEquals(Arrays.asList("complete"), outcomes);
    }

    @Test
    public void cancelledQqShareIsReportedAsCancel() {
        ThirdPartyShare.shareUrlToQq(activity, "http://campus.test/s/2", null, "Story", null, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shareToQQ", c.requests.get(c.requests.size() - 1).getString("action"));
        c.a(10103, Activity.RESULT_CANCELED, null, null);
        assertEquals(Arrays.asList("cancel"), outcomes);
    }

    @Test
    public void weiboStatusGoesOutWithItsPicture() throws Exception {
        Bundle session = new Bundle();
        session.putString("access_token", "tok");
        session.putString("expires_in", "3600");
        TokenStore.saveToken(QDApplication.getInstance(), Oauth2AccessToken.parseAccessToken(session));
        String picture = AppTestBase.photo("status");
        final List<String> answers = new ArrayList<>();
        ThirdPartyShare.shareWeiboStatus(activity, "my gif", picture, new RequestListener() {
            @Override
            public void onComplete(String response) {
                answers.add(response);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                answers.add("failed");
            }
        });
        AppTestBase.awaitTrue(() -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).contains("\"text\":\"my gif\""));
        StatusesAPI.Request sent = StatusesAPI.requests.get(StatusesAPI.requests.size() - 1);
        assertArrayEquals(Files.readAllBytes(Paths.get(picture)),
                ((ByteArrayOutputStream) sent.params.getParams().get("pic")).toByteArray());
    }

    @Test
    public void weiboSignInAnswerIsSavedAsTheSession() {
        final List<Bundle> done = new ArrayList<>();
        ThirdPartyShare.authorizeWeibo(activity, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                done.add(values);
            }

            @Override
            public void onWeiboException(WeiboException e) {
            }

            @Override
            public void onCancel() {
            }
        });
        Intent answer = new Intent().putExtra("uid", "42").putExtra("access_token", "tok").putExtra("expires_in", "3600");
        ThirdPartyShare.onActivityResult(32973, Activity.RESULT_OK, answer);

        assertEquals(1, done.size());
        assertTrue(TokenStore.getAccessToken(QDApplication.getInstance()).isSessionValid());
        assertEquals("tok", TokenStore.getAccessToken(QDApplication.getInstance()).getToken());
    }
}
