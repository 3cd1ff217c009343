package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.ui.view.NoScrollViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import standin.CampusServer;
import standin.data.Messages;
import standin.data.Relations;

/** The main screen's four tabs, the camera button and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreenTestBase {

    @After
    public void tearDown() {
        LoginEngine.getInstance().disconnect();
    }

    @Test
    public void tabsSwitchPagesAndTheCameraOpens() throws Exception {
        signIn("tabs");
        LoginEngine engine = LoginEngine.getInstance();
        engine.login(true);
        awaitTrue(() -> engine.loggedIn);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoScrollViewPager pager = (NoScrollViewPager) main.findViewById(R.id.tabpager);
        TextView messageBadge = (TextView) main.findViewById(R.id.tab_message_num);
        assertEquals(4, pager.getAdapter().getCount());
        // two buddies send a text each while the story tab shows: the badge counts their chats
        for (String name : new String[]{"Ann", "Bob"}) {
            String buddy = account(name).jid;
            Relations.add(me.jid, buddy);
            Relations.add(buddy, me.jid);
            Messages.Message m = Messages.add(me.jid, 10001, "hi".getBytes(StandardCharsets.UTF_8), null, buddy);
            CampusServer.start().im.notifyMessage(me.jid, m.id);
        }
        awaitTrue(() -> "2".contentEquals(messageBadge.getText()) && messageBadge.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.tab_buddy).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.tab_message).performClick();
        assertEquals(1, pager.getCurrentItem());
        // the badge hides while its own tab shows
        assertEquals(View.GONE, messageBadge.getVisibility());

        main.findViewById(R.id.tab_camera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(NewUGCCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void badgeCountsStopAtNinetyNine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        TextView badge = new TextView(main);
        badge.setLayoutParams(new android.view.ViewGroup.LayoutParams(1, 1));
        MainActivity.setBadgeCount(main, badge, 150);
        assertEquals("99", badge.getText().toString());
        MainActivity.setBadgeCount(main, badge, 7);
        assertEquals("7", badge.getText().toString());
    }
}
