package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.campus.R;
import com.lorvelix.members.activity.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A story page opens its address; an app link tapped in it opens the app's screen, a server redirect loads signed, other links load in place. */
@RunWith(RobolectricTestRunner.class)
public class WebLinksTest extends ScreenTestBase {

    @Test
    public void appLinksOpenTheirScreenOtherLinksLoadInThePage() {
        signIn("surfer");
        String page = CampusUrls.getServer() + "campus/story/7";
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        StoryWebViewActivity.open(feed, page);
        Intent open = shadowOf(feed).getNextStartedActivity();
        StoryWebViewActivity screen = Robolectric.buildActivity(StoryWebViewActivity.class, open).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.qdweb);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, CampusUrls.getServer() + "link?qd_type=userpage&jid=u9"));
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u9", profile.getStringExtra("jid"));

        // the server's redirect pages load signed as the user
        String redirect = CampusUrls.getServer() + "api/app/redirect?to=news";
        assertTrue(client.shouldOverrideUrlLoading(web, redirect));
        assertEquals(redirect, shadowOf(web).getLastLoadedUrl());
        assertEquals(me.jid, shadowOf(web).getLastAdditionalHttpHeaders().get("X-Qudian-Jid"));
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization").startsWith("QUDIAN "));

        assertFalse(client.shouldOverrideUrlLoading(web, "http://elsewhere.test/news"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
