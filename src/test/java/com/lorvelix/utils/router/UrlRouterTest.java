package com.lorvelix.utils.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.ui.activity.NotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    @Test
    public void appLinkToAUserPageOpensTheProfile() {
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse(CampusUrls.getServer() + "link?qd_type=userpage&jid=u7"));
        NotifyActivity activity = Robolectric.buildActivity(NotifyActivity.class, tap).create().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u7", started.getStringExtra("jid"));
    }

    @Test
    public void onlyLinksOnTheCampusServerAreRouted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter router = UrlRouter.getInstance();
        Uri page = Uri.parse(CampusUrls.getServer() + "campus/story/1");
        assertTrue(router.isAppUrl(page));
        assertTrue(router.isStoryUrl(page));
        assertFalse(router.canHandle(page));

        Uri foreign = Uri.parse("http://elsewhere.test/link?qd_type=userpage&jid=u7");
        assertFalse(router.isAppUrl(foreign));
        assertFalse(router.canHandle(foreign));
        router.handle(foreign, activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
