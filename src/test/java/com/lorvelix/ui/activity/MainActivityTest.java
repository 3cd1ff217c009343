package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.im.MessageCounter;
import com.lorvelix.ui.view.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J8: the main screen's four tabs, the camera button and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreenTestBase {

    @Test
    public void tabsSwitchPagesAndTheCameraOpens() throws Exception {
        signIn("tabs");
        MessageCounter.getInstance().setPendingNum(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoScrollViewPager pager = (NoScrollViewPager) main.findViewById(R.id.tabpager);
        TextView messageBadge = (TextView) main.findViewById(R.id.tab_message_num);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("3", messageBadge.getText().toString());
        assertEquals(View.VISIBLE, messageBadge.getVisibility());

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
